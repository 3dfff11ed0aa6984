package net.torritra.wisdomtree.net.bean;

public class SwitchSchoolListReq extends BaseRequest {
    /**
     * 0 means parent and 1 means teacher; other values are not listed.
     */
    public int mainType; // 0：家长，1:老师
    public int dataVer;
    public String userName;
}
