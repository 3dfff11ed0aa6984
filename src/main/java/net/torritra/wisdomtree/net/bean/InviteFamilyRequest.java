package net.torritra.wisdomtree.net.bean;

/**
 * 家园邀请请求
 */
public class InviteFamilyRequest extends BaseRequest {

    //上京号
    public int user_id;
    //当前管理员邀请类型(模板类型)
    public int subtype;
    //被邀请人号码
    public String mobiles;

    public String password;

    //0 首次邀请 1 首次测试 2模拟短信
    public String code;

}
