package net.torritra.wisdomtree.net.bean;

/**
 * 初始化密码，返回100表示密码不需要修改，如果需要修改则需要调用修改密码接口，返回需要验证码，则需要调用获取验证码接口
 */
public class InitPasswordRequest extends BaseRequest {
    public int user_id;
    public String mobile;
    public String code;
    public String new_password;
    /**
     * new_password2 is the repeated entry of new_password.
     */
    public String new_password2;
}
