package net.torritra.wisdomtree.net.bean;

/**
 * Sends the super_username and super_pass pair along with a username, so one account can act as
 * another.
 */
public class SuperLoginRequest extends BaseRequest {
    public int user_id;
    public String super_username;
    public String super_pass;
    public String username;
}
