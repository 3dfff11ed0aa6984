package net.torritra.wisdomtree.net.bean;

/**
 * 初始化密码，返回100表示密码不需要修改，如果需要修改则需要调用修改密码接口，返回需要验证码，则需要调用获取验证码接口
 */
public class InitPwdRequest extends BaseRequest {

	public String mobile;
    public String password;
    /**
     * type is sent as an int alongside the mobile and password.
     */
    public int type;
}
