package net.torritra.wisdomtree.net.bean;

/**
 * Carries identity details together with the SMS code used to set a password.
 */
public class SetPasswordRequest extends BaseRequest {
    public int schoolId;
    public String mobile;
    public String bankCard;
    public String idCard;
    public String pwd;
    public String code;

}
