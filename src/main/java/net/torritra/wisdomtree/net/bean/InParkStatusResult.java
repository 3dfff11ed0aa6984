package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;

public class InParkStatusResult implements Serializable {

    public int code;
    public String msg;
    public InParkStatus data;

    public class InParkStatus implements Serializable {
        public int schoolId;
        public String schoolName;
        public int classId;
        public String className;
        public int status;
        public String refuseReason;
        public String reviewerName;
        public String opTime;
        public int childId;
        public String childName;
        /**
         * applyId is an int here, while InParkApplyResult and InParkAcceptResult use long, so
         * large ids would not fit.
         */
        public int applyId;
    }
}
