package net.torritra.wisdomtree.core.bean;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Request that collects several pictures into one circle in a single call.
 */
public class AlbumBatchCollectRequest extends BaseRequest {
    public String circle_id;
    public ArrayList<Pic> pics;

    /**
     * One picture in the batch: the full url, its thumbnail, and the url carrying pixel size.
     */
    public static class Pic {
        public String thumb;
        public String url;
        public String url_with_px;

        /**
         * Argument order is url, thumb, url_with_px, which differs from the field order above.
         */
        public Pic(String url, String thumb, String url_with_px) {
            this.url = url;
            this.thumb = thumb;
            this.url_with_px = url_with_px;
        }
    }
}
