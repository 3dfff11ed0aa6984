package net.torritra.wisdomtree.net.bean;

public class MasterMailBoxDeleteRequest extends BaseRequest {
    /**
     * obj_id refers to either a mail or a reply, depending on type.
     */
    public int obj_id;
    public int type; //当前类型(0“邮件”,1“回复”)
}
