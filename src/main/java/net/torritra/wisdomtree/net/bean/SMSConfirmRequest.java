package net.torritra.wisdomtree.net.bean;

/**
 * 手机验证
 */

public class SMSConfirmRequest extends BaseRequest {
    /**
     * user_id and is_audio are sent along with the mobile number.
     */
    public String mobile;

    public int user_id;

    public int is_audio;

}
