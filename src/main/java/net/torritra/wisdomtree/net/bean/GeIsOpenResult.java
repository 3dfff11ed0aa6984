package net.torritra.wisdomtree.net.bean;

/**
 * Open-status response. The code and msg here sit alongside the fields that come from BaseResult.
 */
public class GeIsOpenResult extends BaseResult {

    public String code;
    public String msg;
    public DataInfo data;

    public class DataInfo {
        public boolean is_open;
    }
}
