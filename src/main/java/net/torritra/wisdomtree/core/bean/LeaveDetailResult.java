package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * Response for a single leave record; the record itself sits in data.
 */
public class LeaveDetailResult extends BaseResultV2 {

    /**
     * currentTime : 1535969722748
     * ret : true
     * ver : null
     */

    public String currentTime;
    public DataBean data;
    public boolean ret;
    public Object ver;

    /**
     * One leave record. The dates are plain strings, as in the sample, and are not parsed here.
     */
    public static class DataBean {
        /**
         * applicant : 1621144
         * applicantCall : 父亲
         * avatar :
         * classId : 135946
         * createTime : 2018-09-03
         * endTime : 2018-08-08 14:00
         * id : 598000
         * leaveDay : 1天
         * leaveReason : 事假
         * leaveStatus : 1
         * leaveStatusName : 已通过
         * leaveType : 1
         * leaveTypeName : 事假
         * personId : 14640313
         * remark : 不错
         * reviewer : 1523240
         * schoolId : 154679
         * startTime : 2018-08-08 13:00
         * symptom :
         * updateTime : 2018-09-03
         * userType : 1
         */

        public int applicant;
        public String applicantCall;
        public String applicantMobile;
        public String avatar;
        public int classId;
        public String createTime;
        public String endTime;
        public int id;
        /**
         * Display text that already includes the unit, for example "1天", so it is not a number.
         */
        public String leaveDay;
        public String leaveReason;
        /**
         * The matching text arrives separately in leaveStatusName; keep the two consistent when
         * displaying.
         */
        public int leaveStatus; //0-待批准 1-已批准 2-拒绝
        public String leaveStatusName;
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
