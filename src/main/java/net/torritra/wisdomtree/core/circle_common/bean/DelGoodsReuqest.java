package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Removes the goods entry with this id.
 */
public class DelGoodsReuqest extends BaseRequest {
    public String goods_id;
}
