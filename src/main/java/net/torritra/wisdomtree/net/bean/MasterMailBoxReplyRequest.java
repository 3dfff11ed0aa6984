package net.torritra.wisdomtree.net.bean;

/**
 * 回复邮件
 *
 */
public class MasterMailBoxReplyRequest extends BaseRequest {

    // user_id(用户ID)
    public int user_id;
    // obj_id(对象ID)
    public int obj_id;
    // content(修改后的邮件内容) 当修改邮箱的时候，标题和邮箱分类可以为空
    public String content;
}
