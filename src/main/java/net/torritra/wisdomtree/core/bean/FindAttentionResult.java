package net.torritra.wisdomtree.core.bean;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * Feed items arrive as data.contents.
 */
public class FindAttentionResult extends BaseResultV2 {

    public Data data;

    public class Data {
        public ArrayList<FindContentsData> contents;
    }
}
