package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

public class CircleV7ArticleShareResult extends BaseResultV2 {
    public ShareData data;

    public static class ShareData {
        public String icon;
        public String note;
        public String title;
        public String url;
    }
}
