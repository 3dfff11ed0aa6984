package net.torritra.wisdomtree.core.bean.gardennotice;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

public class GardenNoticeResult extends BaseResultV2 {
    public GardenResult data;

    public class GardenResult {
        public String title;
        public String context;
        public int noticeId;
        public int isImage;
        public int msgCount;
        public int nearlyCount;
        public String postName;
    }
}
