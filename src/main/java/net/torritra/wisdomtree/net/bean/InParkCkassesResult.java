package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Both inner classes implement Serializable because they hold a reference to this Serializable
 * outer object.
 */
public class InParkCkassesResult implements Serializable {

    public int code;
    public String msg;
    public InParkCkasses data;

    public class InParkCkasses implements Serializable {
        public int teacherId;
        public String teacherMobile;
        public List<ParkClasses> classList;
    }

    public class ParkClasses implements Serializable {
        public int schoolId;
        public String schoolName;
        public int classId;
        public String className;
        /**
         * isCheck is an int flag, not a boolean.
         */
        public int isCheck;
    }
}
