package net.torritra.wisdomtree.core.bean;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * Paged list of leave records. data.items holds the records for the current page.
 */
public class LeaveListResult extends BaseResultV2 {

    /**
     * currentTime : 1535375624530
     * ret : true
     * ver : null
     */

    public String currentTime;
    public DataBean data;
    public boolean ret;
    public Object ver;

    /**
     * Paging counters for the list. For example, count 1 with pageSize 20 gives pageCount 1.
     */
    public static class DataBean {
        /**
         * count : 1
         * curPage : 1
         * pageCount : 1
         * pageSize : 20
         */

        public int count;
        public int curPage;
        public int pageCount;
        public int pageSize;
        /**
         * May be absent in the response, so check it for null before iterating.
         */
        public ArrayList<ItemsBean> items;
    }

    /**
     * One row in the leave list. It has the same shape as the detail record, plus leaveTime.
     */
    public static class ItemsBean {
        /**
         * applicant : 1815057
         * avatar :
         * classId : 138792
         * createTime : 2018-08-15
         * endTime : 2018-08-17 23:59
         * id : 555029
         * leaveDay : 2天
         * leaveReason : 家庭事务
         * leaveStatus : 0
         * leaveStatusName : 待审核
         * leaveTime : null
         * leaveType : 1
         * leaveTypeName : 事假
         * personId : 14838999
         * remark :
         * reviewer : 1523240
         * schoolId : 150619
         * startTime : 2018-08-16 00:00
         * symptom :
         * updateTime : 2018-08-28
         * userType : 2
         */

        public int applicant;
        public String avatar;
        public int classId;
        public String createTime;
        public String endTime;
        public int id;
        public String leaveDay;
        public String leaveReason;
        public int leaveStatus; //0-待批准 1-已批准 2-拒绝
        public String leaveStatusName;
        /**
         * Typed as Object because the sample value is null and the real type is not fixed here.
         */
        public Object leaveTime;
        public int leaveType; //请假类型 1事假 2病假
        public String leaveTypeName;
        public int personId;
        public String personName;
        public String remark;
        public int reviewer;
        public String reviewerName;
        public int schoolId;
        public String startTime;
        public String symptom;
        public String updateTime;
        public int userType;
    }
}
