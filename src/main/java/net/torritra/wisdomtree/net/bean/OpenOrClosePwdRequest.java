package net.torritra.wisdomtree.net.bean;

/**
 * 密码锁状态
 */

public class OpenOrClosePwdRequest extends BaseRequest{
   // 密码
    public String password;
    //确认密码
    public String code;
    //学校id
    public int schoolId;

}
