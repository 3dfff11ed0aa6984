package net.torritra.wisdomtree.net.bean;

public class InitPasswordInviteRequest {

    /**
     * Unlike most requests, this class does not extend BaseRequest.
     */
    public String from_mobile;
    public String to_mobile;
    public String code;
    public String password;
}
