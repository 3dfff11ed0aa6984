package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

/**
 * Class list response. schoolId sits beside the data list.
 */
public class GetClassListResult extends BaseResultV2 {

    public ArrayList<ClassBean> data;
    public int schoolId;

    public class ClassBean {
        public int classId;
        public String className;
    }

}
