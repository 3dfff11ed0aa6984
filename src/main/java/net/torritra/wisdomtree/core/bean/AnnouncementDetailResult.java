package net.torritra.wisdomtree.core.bean;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * Announcement detail response. It may hold several entries, each with its own jump settings.
 */
public class AnnouncementDetailResult extends BaseResultV2 {
    public ArrayList<Data> data;

    /**
     * One announcement entry. The jump fields carry the jump type and its target url.
     */
    public static class Data {
        public String content;
        public String header;
        public int id;
        public int isClose;
        public int classify;
        public int jumpType;
        public int form;
        public String jumpUrl;
    }
}
