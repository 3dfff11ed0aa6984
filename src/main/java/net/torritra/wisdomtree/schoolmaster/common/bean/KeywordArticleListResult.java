package net.torritra.wisdomtree.schoolmaster.common.bean;

import java.util.ArrayList;

import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.net.bean.BaseResultV2;

public class KeywordArticleListResult extends BaseResultV2 {

    public CircleListData data;

    /**
     * An inner class that is not static; articles can be null when the reply omits them.
     */
    public class CircleListData {
        public ArrayList<CircleV7Article> articles;
    }
}
