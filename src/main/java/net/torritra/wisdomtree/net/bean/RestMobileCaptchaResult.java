package net.torritra.wisdomtree.net.bean;

public class RestMobileCaptchaResult extends BaseResult {

    /*变更手机号
	错误返回：
		MSG 以json返回错误信息
	正确返回:
		MSG OK
	 */
    public String captcha; //验证码
    /**
     * An error code is returned alongside the captcha.
     */
    public int code;//错误码 FAILURE 失败
}
