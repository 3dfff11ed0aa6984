package net.torritra.wisdomtree.core.circle_common.bean;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * goods_curr_price is a double, so it needs formatting before it is shown as money.
 */
public class TaskGoodsListResult extends BaseResultV2 {
    public TaskData data;

    public class TaskData {
        public ArrayList<TaskGoodsList> goodsList;
    }

    public static class TaskGoodsList {
        public String goods_url;
        public double goods_curr_price;
        public String goods_icon;
        public String goods_name;
    }
}
