package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Request to add a goods entry, holding its image, name, price and link.
 */
public class AddGoodsRequest extends BaseRequest {
    public String url;
    public String thumb;
    public String url_with_px;
    public String name;
    /**
     * Price is kept as a string, so no number format is applied here.
     */
    public String price;
    public String goods_url;
}
