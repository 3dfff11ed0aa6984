package net.torritra.wisdomtree.net.bean.video;

/**
 * Success or failure is reported only through this code string.
 */
public class AuthorizeResult {
    public String error_code;
}
