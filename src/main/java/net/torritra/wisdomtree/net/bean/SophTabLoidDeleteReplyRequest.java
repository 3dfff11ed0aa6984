package net.torritra.wisdomtree.net.bean;

/**
 * id is a String comment id.
 */
public class SophTabLoidDeleteReplyRequest {
    public String id;
    public int userId;
}
