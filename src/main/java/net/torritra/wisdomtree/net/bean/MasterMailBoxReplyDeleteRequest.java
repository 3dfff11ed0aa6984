package net.torritra.wisdomtree.net.bean;

public class MasterMailBoxReplyDeleteRequest extends BaseRequest {
    /**
     * obj_id stays 0 unless set.
     */
    public int obj_id;

}
