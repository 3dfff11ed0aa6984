package net.torritra.wisdomtree.core.bean;

import java.io.Serializable;
import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

public class ChannelListResult extends BaseResultV2 {
    public Data data;

    /**
     * Channels nest: each Channel may hold its own child channels.
     */
    public static class Channel implements Serializable {
        public ArrayList<Channel> channels;
        public String channel_id;
        /**
         * Starts as "" so a missing name is not null.
         */
        public String channel_name = "";
        public String icon;
        public int is_h5;
        public int type;
        public String url;
    }

    public static class Data {
        public ArrayList<Channel> channels;
    }
}
