package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

public class WhiteListResult extends BaseResultV2 {

    public Data data;

    public class Data {
        /**
         * Only 0 and 1 are listed; treat other values as not on the list.
         */
        public int canPost;//0不在白名单内，1在白名单内
    }

}
