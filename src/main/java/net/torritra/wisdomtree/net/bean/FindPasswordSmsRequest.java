package net.torritra.wisdomtree.net.bean;

/**
 * SMS code request. type selects 1 for registration and 2 for password recovery.
 */
public class FindPasswordSmsRequest extends BaseRequest{

    public String mobile;
    public int type;//1:用户注册  2:用户找回密码
    public int client_type;
    /**
     * Non-zero asks for a voice code instead of a text message.
     */
    public int is_audio;// 是否接收语音验证码


}
