package net.torritra.wisdomtree.core.attendance.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Request for a verification code sent to username.
 */
public class SendVerificationCodeRequest extends BaseRequest {
    public String username;
    public int sendType;
    public int client_type;

}
