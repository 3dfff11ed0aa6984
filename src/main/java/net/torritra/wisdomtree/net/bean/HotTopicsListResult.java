package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

/**
 * Topic list response.
 */
public class HotTopicsListResult extends BaseResult {

    public ArrayList<HotTopics> results;

    /**
     * Inner topic class. visitNum is the view count.
     */
    public class HotTopics {
        public int id;// 专题id
        public String title;// 专题标题
        public String cover;// 封面
        public String summary;// 摘要
        public int visitNum;// 浏览数
    }
}
