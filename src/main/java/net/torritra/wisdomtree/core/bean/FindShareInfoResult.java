package net.torritra.wisdomtree.core.bean;

import java.util.List;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * Share details for one content item.
 */
public class FindShareInfoResult extends BaseResultV2 {

    public DataBean data;

    public static class DataBean {

        public String content_id;
        public String title;
        public String url;
        public String description;
        public int type;
        public int isVip;
        public int comment_num;
        public String h5_url;
        /**
         * Wildcard element type, so the tags cannot be read as typed objects.
         */
        public List<?> tags;
        public List<String> cover_url;
    }
}
