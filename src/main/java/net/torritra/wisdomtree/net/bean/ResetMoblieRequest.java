package net.torritra.wisdomtree.net.bean;

/**
 * 重置手机号
 */

public class ResetMoblieRequest extends BaseRequest {

    /*简易注册时候的验证码
	 */
    public String captcha;


    /*简易注册时候的手机号
    */
    public String old_mobile;

    /**
     * 新的手机号
     */
    public String new_mobile;

    /**
     * user_id is sent together with the old and new mobile numbers.
     */
    public int user_id;

    /**
     * is_audio is an int flag.
     */
    public int is_audio;

}
