package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Attendance lists. The old layout uses leave_info_list, while the card layout uses card_log plus
 * non_punch_card_detail.
 */
public class GeNoAttendanceListResult extends BaseResult implements Serializable {
    public String month_rate;
    //老版本
    public List<NoAttendanceInfo> leave_info_list;


    // is_roll_machine 是否没有打卡设备
    // item1：card_log 打卡列表
    // item2：non_punch_card_detail 未打卡列表
    //是否没有打卡设备  老的SDK，无卡，项目可用，显示未打卡，有卡，项目可用，显示已打开。  新的SDK，无卡，项目可用，显示已打开
    public int is_roll_machine ;
    /**
     * Entries shared with GePunchHistoryResult, so changing NoAttendanceInfo affects both.
     */
    public List<NoAttendanceInfo> card_log;
    public List<NoAttendanceInfo> non_punch_card_detail;


    /**
     * Only one of the three time fields is expected to be filled, picked by the request's
     * attendance_type.
     */
    public class NoAttendanceInfo implements Serializable {

        //老图 or 普通文字版
        public String create_date;
        //手写字版
        public String leave_time;
        //云考勤版
        public String punch_card_time;

        public int state;
        public int if_leave;
        public String remark;
    }
}
