package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Upload record for one album item; type starts at 1 unless a caller sets it.
 */
public class UploadAlbumRequest extends BaseRequest {
    public String url;
    public String thumb;
    public String url_with_px;
    public String capacity;
    public int type = 1;
    public String addr;
    public String duration;
    public String time;
    public String device_model;
    public String resource_id;
    public String mvTitle;
    public String article_id;
    public String circle_id;

}
