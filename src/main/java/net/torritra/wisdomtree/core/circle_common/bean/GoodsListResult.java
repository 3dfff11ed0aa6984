package net.torritra.wisdomtree.core.circle_common.bean;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * data.goods_list may be null.
 */
public class GoodsListResult extends BaseResultV2 {
    public Data data;

    public class Data {
        public ArrayList<GoodsInfoBean> goods_list;
    }
}
