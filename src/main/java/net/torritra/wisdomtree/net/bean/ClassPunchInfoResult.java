package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

public class ClassPunchInfoResult extends BaseResult {

    public class CheckinList {
        public String user_name;// 用户名
        public String punch_card_time;// 打卡时间
    }

    public ArrayList<CheckinList> child_checkin_detail;// 当前宝贝 签到详细列表
    /**
     * This is a plain array of names, unlike the detail list above, which holds objects.
     */
    public String[] non_attendance_child_list;// 未签到 名单
}
