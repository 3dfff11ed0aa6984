package net.torritra.wisdomtree.net.bean;

/**
 * Lists albums for a user and child.
 */
public class AlbumListRequest extends BaseRequest {
    public int userId;
    public int childId;
}
