package net.torritra.wisdomtree.net.bean;

/**
 * Request for an album read count. Field names are camelCase, unlike the older snake_case beans.
 */
public class ZhhAlbumReadNumRequest extends BaseRequest {
    public int wisId;
    public int userId;
    public int videoId;
    public int albumId;
}
