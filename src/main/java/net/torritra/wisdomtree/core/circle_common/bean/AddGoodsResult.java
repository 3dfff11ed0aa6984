package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * Result of adding goods; data.goods holds the created entry.
 */
public class AddGoodsResult extends BaseResultV2 {

    public Data data;

    /**
     * Inner non-static class, so an instance needs an enclosing result.
     */
    public class Data {
        public GoodsInfoBean goods;
    }
}
