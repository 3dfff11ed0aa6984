package net.torritra.wisdomtree.core.bean.gardennotice;

import java.util.List;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

public class GardenNoticeClassResult extends BaseResultV2 {
    public GardenNoticeClass data;

    public class GardenNoticeClass {
        public int hasJoin;
        public int total;
        public int join;
        public int read;
        public String smsTitleOk;
        public String smsTitleCal;
        public int smsTotal;
        public String smsMsg;
        public int smsSec;
        public int smsSum;
        public int smsStatus;
        public List<GardenClassItem> item;
    }

    /**
     * Per-class read counts; classPatentsRead keeps that spelling to match the response key.
     */
    public class GardenClassItem {
        public int classId;
        public String className;
        public int classCount;
        public int classRead;
        public int classParentsCount;
        public int classPatentsRead;
        public int classTeacherCount;
        public int classTeacherRead;
        public int classJoinNum;
    }
}
