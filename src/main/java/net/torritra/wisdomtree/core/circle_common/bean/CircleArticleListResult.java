package net.torritra.wisdomtree.core.circle_common.bean;

import java.util.ArrayList;

import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 好友圈列表页结果返回结果（根据类ID查询班级好友圈）
 */
public class CircleArticleListResult extends BaseResultV2 {
    /**
     * Data may be null, as may the articles list inside it, so check both before reading.
     */
    public CircleListData data;

    /**
     * Static nested class, so it can be created without a result instance.
     */
    public static class CircleListData {
        public ArrayList<CircleV7Article> articles;
    }
}
