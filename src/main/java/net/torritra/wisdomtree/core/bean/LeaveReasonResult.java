package net.torritra.wisdomtree.core.bean;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * Options for the leave form: the reasons that can be picked and the leave types.
 */
public class LeaveReasonResult extends BaseResultV2 {

    /**
     * currentTime : 1535705105774
     * data : {"leaveReasonList":[{"id":1845,"reason":"家庭事务"},{"id":1846,"reason":"思念孩子"},{"id":1847,"reason":"回老家"},{"id":1848,"reason":"其他"}],"leaveTypeList":[{"id":1,"type":"事假"},{"id":2,"type":"病假"}]}
     * ret : true
     * ver : null
     */

    public String currentTime;
    public DataBean data;
    public boolean ret;
    public Object ver;

    public static class DataBean {
        public ArrayList<ReasonBean> leaveReasonList;
        public ArrayList<TypeBean> leaveTypeList;
    }

    /**
     * Leave type option. The id matches the leaveType code, 1 or 2.
     */
    public static class TypeBean {
        /**
         * id : 1
         * type : 事假
         */

        public int id;
        public String type;
    }

    /**
     * isChecked holds the selection in the UI only; it does not come from the server payload.
     */
    public static class ReasonBean {
        public int id;
        public String reason;
        public boolean isChecked;
    }
}
