package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * Data is non-static, so it is bound to its enclosing result.
 */
public class TaskAdvertResult extends BaseResultV2 {
    public Data data;

    public class Data {
        public String advert_pic;
        public String advert_url;
    }
}
