package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Request to share one album image, given by its full url and thumbnail.
 */
public class AlbumShareRequest extends BaseRequest {
    public String imageThumb;
    public String imageUrl;
}
