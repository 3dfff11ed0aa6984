package net.torritra.wisdomtree.net.bean;

public class LogConfigInfo extends BaseResultV2 {
    public Data data;

    public class Data {
        public int num;
        /**
         * interval is a long, so it can exceed the int range that keep_time is limited to.
         */
        public long interval;
        public int keep_time;
        public int isHit; //0 不采样 1采样
        public int isSample;
    }
}
