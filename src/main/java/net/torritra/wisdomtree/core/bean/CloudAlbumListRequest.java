package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Paging request for one circle's cloud album; page_no and page_size default to 0 until set.
 */
public class CloudAlbumListRequest extends BaseRequest {
    public String circle_id;
    public int page_no;
    public int page_size;
}
