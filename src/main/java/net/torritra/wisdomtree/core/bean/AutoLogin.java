package net.torritra.wisdomtree.core.bean;

/**
 * Credentials and push state kept for automatic login. pwd is held in plain text in this bean.
 */
public class AutoLogin {
    public boolean isLogin;
    public boolean pushHandle;
    public int pushId;
    public String pwd;
    public String userName;
}
