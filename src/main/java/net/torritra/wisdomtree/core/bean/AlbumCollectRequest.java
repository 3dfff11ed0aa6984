package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Request that collects a single picture from an article into a circle.
 */
public class AlbumCollectRequest extends BaseRequest {
    public String article_id;
    public String circle_id;
    public String thumb;
    public String url;
    public String url_with_px;
}
