package net.torritra.wisdomtree.net.bean;

public class LoginRequest extends BaseRequest {
    public String username;    //用户名或手机号国码+空格+手机号
    public int loginType;   // 1用户名登陆  2手机号登陆   3token登陆
    /**
     * password and token_id default to null. Which one is filled depends on loginType.
     */
    public String password = null;   //密码（ 用户名登陆时）
    public String verificationCode;       //验证码（手机号登陆时）
    public String token_id = null;
    public int classId;
    public int client_type;  //客户端类型
    public int account_type; // 账号类型： all（班级与学校）,1(班级)的账号或者0(学校)的账号; 其他类型属于错误	否
    /**
     * transient, so action is left out of Java serialization and, by default, out of Gson output.
     */
    public transient String action;// 区分登陆的状态 登陆:page_loading 自动重新登陆 auto_login_loading
    public int userId;

    public int versionCode;
}
