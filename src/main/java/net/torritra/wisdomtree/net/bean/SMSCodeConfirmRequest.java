package net.torritra.wisdomtree.net.bean;

/**
 * type selects the flow: 0 register, 1 save family tree, 2 change password.
 */
public class SMSCodeConfirmRequest extends BaseRequest {

    /**
     * 手机号
     */
    public String mobile;


    /**
     * 用户user_id
     */
    public int user_id;


    /**
     * 个人注册0，保存家谱 1，修改密码 2  。
     */
    public int type;

    /**
     * 验证码
     */
    public String verification_code;

}
