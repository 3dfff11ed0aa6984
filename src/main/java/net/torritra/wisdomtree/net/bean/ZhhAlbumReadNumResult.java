package net.torritra.wisdomtree.net.bean;

/**
 * Reply to ZhhAlbumReadNumRequest. data may be null if the body carries no data object.
 */
public class ZhhAlbumReadNumResult extends BaseResultV2 {
    public ZhhAlbumReadNumData data;

    /**
     * Inner class that is not static, so each instance keeps a link to its enclosing result
     * object.
     */
    public class ZhhAlbumReadNumData {
        public int readNum;
    }
}
