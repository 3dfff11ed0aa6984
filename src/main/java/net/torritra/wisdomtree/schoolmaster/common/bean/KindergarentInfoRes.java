package net.torritra.wisdomtree.schoolmaster.common.bean;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

public class KindergarentInfoRes extends BaseResultV2 {
    public Data data;

    /**
     * Used both for the current school and for each school in the dismissed list. The ids default
     * to 0 when the reply leaves them out.
     */
    public static class Kindergarent {
        public int userId = 0;
        public String dimissionTime;
        public String missionTime;
        public String schoolName;
        public int accountType;
        public int schoolId = 0;
    }

    /**
     * Either field can be null when the reply leaves it out.
     */
    public class Data {
        public Kindergarent currSchool;
        public ArrayList<Kindergarent> dimissionSchoolList;

    }
}
