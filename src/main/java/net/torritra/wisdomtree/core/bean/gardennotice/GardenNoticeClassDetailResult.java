package net.torritra.wisdomtree.core.bean.gardennotice;

import java.util.List;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

public class GardenNoticeClassDetailResult extends BaseResultV2 {
    public GardenNoticeClassDetail data;

    public class GardenNoticeClassDetail {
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
        public List<ClassChildItem> item;
    }

    /**
     * nextNode lists the members tied to this child.
     */
    public class ClassChildItem extends ClassMember {
        public int isTeacher;    // 1是老师,2是家长
        public List<ClassChildRelatice> nextNode;
    }

    public class ClassChildRelatice extends ClassMember {
        public int isMaster;
    }

    /**
     * Shared fields of a class member; uerPic keeps that spelling to match the response key.
     */
    public class ClassMember {
        public int isRead;
        public String uerPic;
        public String userName;
        public String achieveInfo;
        public int isJoin;
        public String phone;
        public String call;
        public int userId;
    }
}
