package net.torritra.wisdomtree.net.bean;

/**
 * 秀场留言数
 */

public class PlayBackNumRequest extends BaseRequest {
    /**
     * userId and id together identify the show entry whose count is requested.
     */
    public int userId;
    public String id;
}
