package net.torritra.wisdomtree.net.bean.yszb.video_360;

import java.io.Serializable;
import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

public class ClassListResult extends BaseResultV2 {

    /**
     * data may be null when the response has none.
     */
    public ListResult data;

    public class ListResult {
        public ArrayList<ZhsClass> zhsClasses;
    }

    public class ZhsClass implements Serializable {
        public String className;
        /**
         * classId is a String in this result.
         */
        public String classId;
    }
}
