package net.torritra.wisdomtree.net.bean.yszb;

import java.io.Serializable;
import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

public class VClassListResult extends BaseResultV2 {

    public ListResult data;

    public class ListResult {
        /**
         * This may be null when no classes are returned.
         */
        public ArrayList<ZhsClass> zhsClasses;
    }

    public class ZhsClass implements Serializable {
        public String className;
        /**
         * classId is a String, unlike the int classId used in requests.
         */
        public String classId;
    }
}
