package net.torritra.wisdomtree.core.circle_common.bean;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * TaskData is non-static and holds the list; TaskArticleList is static and can be used on its own.
 */
public class TaskArticleListResult extends BaseResultV2 {
    public TaskData data;

    public class TaskData {
        public ArrayList<TaskArticleList> articleList;
    }

    public static class TaskArticleList {
        public String article_icon;
        public String article_title;
        /**
         * content_label and content_source are separate fields, both described as the source.
         */
        public String content_label;//来源
        public String wisdom_id;//发布者（用户的id）
        public String wisdom_name;//文章作者名字
        public String content_id;
        public String article_url;//文章链接
        public String content_source;//文章来源
    }
}
