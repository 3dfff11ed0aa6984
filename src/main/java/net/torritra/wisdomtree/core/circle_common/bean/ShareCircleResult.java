package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * ShareData is a non-static inner class, so each instance belongs to an enclosing result object.
 */
public class ShareCircleResult extends BaseResultV2 {
    public ShareData data;

    public class ShareData {
        public String note;
        public String title;
        public String icon;
        public String url;
    }
}
