package net.torritra.wisdomtree.net.bean;

/**
 * IM group list request. client_type is 1 for teacher and 2 for parent.
 */
public class IMGroupListRequest extends BaseRequest {

    public int user_id; // 自己的id
    public int class_id; // 班级ID
    public int school_id; // 学校ID
    public int client_type;// 请求用户端类型  1：老师端，2家长端
    /**
     * push_cerson is spelled this way and must be kept as it is.
     */
    public int push_cerson; // 分组标识  1：协商   2：园长   3：老师   4：亲友
    /**
     * Defaults to false, so the old group settings are left out unless this is set.
     */
    public boolean im_switch = false;// 群设置开关 true: 参与老版群设置，false：不参与老版群设置

}
