package net.torritra.wisdomtree.net.bean;

/**
 * 幼儿园老师投递邮件
 *
 */
public class MasterMailBoxRequest extends BaseRequest {

    // schoolId(学校ID)
    public int school_id;
    // user_id(用户ID)
    public int user_id;
    // title(邮件的标题)
    public String title;
    // content(邮件的内容，传递的时候进行Base64的编码)
    public String content;
    // anonymous(是否匿名，1=匿名，0=不匿名；默认为0，不匿名)
    public int anonymous;
}
