package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

/**
 * 获取第三方账号列表
 */

public class ThirdAccountListResult extends BaseResult {
    public DataInfo data;
    public String code;
    public String msg;

    public class DataInfo {
        public ArrayList<ListInfo> list;
        /**
         * 1 means a password is set and 2 means none is set.
         */
        public int password_status; // 1：有设置密码；2：没有设置密码
    }

    public class ListInfo {
        /**
         * 0 is WeChat and 1 is QQ.
         */
        public int type;//0微信，1QQ
        public String nickname;
        public boolean bind;
    }
}
