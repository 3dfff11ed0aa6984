package net.torritra.wisdomtree.net.bean;

import java.util.List;

public class InParkApplyResult {
    public int code;
    public String msg;
    public InParkApply data;

    public class InParkApply {
        public List<ParkApply> list;

    }

    /**
     * applyId is a long here, whereas InParkStatus stores applyId as an int; ids above the int
     * range cannot round-trip between them.
     */
    public class ParkApply {
        public String userId;
        public String userMobile;
        public String userCall;
        public int childId;
        public String childName;
        public String avatar;
        public int classId;
        public String className;

        public int reviewerUserId;
        public String reviewerName;
        public int status;
        public String refuseReason;
        public String reviewTime;
        public long applyId;
        public String sex;
        public String birthday;
    }
}
