package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable so the request can be passed between components; the ClassId inner class is
 * Serializable too.
 */
public class SearchAttendanceRequest extends BaseRequest implements Serializable {
    public String user_name;
    public int school_id;
    public ArrayList<ClassId> class_list;

    /**
     * 查询条件，班级id
     */
    public class ClassId implements Serializable {
        public int class_id;
    }
}
