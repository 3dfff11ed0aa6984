package net.torritra.wisdomtree.schoolmaster.common.bean;

import java.util.List;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

public class FindTeachersResult extends BaseResultV2 {

    public List<MsgInfo> data;

    /**
     * An inner class that is not static, so Gson-style reflection must be able to build it without
     * an outer instance.
     */
    public class MsgInfo{
        public int userId;
        public String userName;
        /**
         * An int flag rather than a boolean.
         */
        public int isChecked ;
    }
}
