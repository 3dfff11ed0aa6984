package net.torritra.wisdomtree.core.circle_common.bean;

import java.io.Serializable;

/**
 * Goods entry. isSelect defaults to false and holds selection state.
 */
public class GoodsInfoBean implements Serializable {
    public String goods_id;
    public String thumb;
    public String name;
    public String price;
    public String goods_url;
    public String create_time;
    public boolean isSelect;
}
