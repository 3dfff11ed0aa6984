package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class KindergarentInfoBean implements Serializable {

    public int userId = 0;
    public int schoolId = 0;
    public String token_id;
    public String userName;
    public String missionTime;
    public String dismissionTime;
    public String schoolName;

    /**
     * classList has no initializer, so it stays null until assigned. Check it before iterating.
     */
    public ArrayList<ClassInfo> classList;

    public static class ClassInfo implements Serializable {
        public int classId;
        public String className;
    }
}
