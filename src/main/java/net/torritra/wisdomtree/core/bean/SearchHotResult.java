package net.torritra.wisdomtree.core.bean;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResult;

/**
 * Description：热搜
 */
public class SearchHotResult extends BaseResult {
    /**
     * Hot search terms in the order the server sends them.
     */
    public ArrayList<String> hot_search_terms;
}
