package net.torritra.wisdomtree.net.bean;

/**
 * Identifies the album to show, together with the viewer.
 */
public class AlbumDetailRequest  extends BaseRequest{
    /**
     * Viewer and child the album detail is requested for.
     */
    public int userId;
    public int childId;
    public int wisId;
    public int albumId;
}
