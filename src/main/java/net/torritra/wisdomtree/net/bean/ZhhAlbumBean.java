package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;

/**
 * Serializable so it can be passed between screens. The wisId and albumId pair names the album.
 */
public class ZhhAlbumBean implements Serializable {
    public int wisId;
    public int albumId;
    public String albumTitle;
}
