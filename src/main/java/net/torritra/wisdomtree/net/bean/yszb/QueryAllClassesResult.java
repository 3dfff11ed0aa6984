package net.torritra.wisdomtree.net.bean.yszb;

import java.util.List;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

public class QueryAllClassesResult extends BaseResultV2 {
    public QueryAllClasses data;

    public class QueryAllClasses {
        /**
         * This may be null when the server returns no classes.
         */
        public List<ZhsClasses> zhsClasses;
    }

    /**
     * descrip:班级信息
     */

    public class ZhsClasses {

        public String className;

        /**
         * classId is a String here but an int in most requests, so it needs converting when
         * reused.
         */
        public String classId;

        /**
         * 1-当前班级已绑定该摄像头  0-未绑定  9999-无用
         */
        public int ifBind;

    }
}
