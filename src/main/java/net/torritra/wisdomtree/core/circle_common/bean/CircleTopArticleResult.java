package net.torritra.wisdomtree.core.circle_common.bean;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 获取置顶文章列表内容
 */
public class CircleTopArticleResult extends BaseResultV2 {

    public CircleTopArticle data;

    /**
     * Inner non-static classes; each instance needs an enclosing result instance.
     */
    public class CircleTopArticle {
        public ArrayList<Article> articles;
    }

    /**
     * Each pinned article carries only its id and content.
     */
    public class Article {
        public String id;// 文章id
        public String content; // 置顶文章内容
    }
}
