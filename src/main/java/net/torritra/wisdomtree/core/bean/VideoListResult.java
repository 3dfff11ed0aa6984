package net.torritra.wisdomtree.core.bean;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

public class VideoListResult extends BaseResultV2 {
    public Data data;

    /**
     * Two lists of the same item type; either may be absent in a response.
     */
    public class Data {
        public ArrayList<FindContentsData> videos;
        public ArrayList<FindContentsData> contents;//老带班数据
    }
}
