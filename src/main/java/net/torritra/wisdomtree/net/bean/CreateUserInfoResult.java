package net.torritra.wisdomtree.net.bean;

public class CreateUserInfoResult extends BaseResult {

    public String code;
    public String msg;
    public DataInfo data;

    public class DataInfo {
        public int user_id;
    }
}
