package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

/**
 * 选择老师
 */

public class SmSelectTeacherResult extends BaseResultV2 {

    /**
     * isSelect holds whether this teacher is selected in the picker.
     */
    public class SmSelectTeacherBean {
        /**
         * 老师id
         */
        public int teacherId;
        /**
         * 老师名字
         */
        public String teacherName;
        /**
         * 是否选择
         */
        public boolean isSelect;
    }

    public ArrayList<SmSelectTeacherBean> data;

}
