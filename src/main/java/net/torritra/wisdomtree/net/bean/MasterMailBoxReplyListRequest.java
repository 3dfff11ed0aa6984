package net.torritra.wisdomtree.net.bean;

/**
 * 获取邮件的回复列表
 *
 */
public class MasterMailBoxReplyListRequest extends BaseRequest {

    // user_id(用户ID)
    public int user_id;
    // obj_id(对象ID)
    public int obj_id;
    // page(页码),必传参数;默认是1
    public int page;
    // type(当前类型)
    public int type;
}
