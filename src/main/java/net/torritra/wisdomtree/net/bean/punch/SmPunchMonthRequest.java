package net.torritra.wisdomtree.net.bean.punch;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * 小码云考勤： 考勤月接口
 */
public class SmPunchMonthRequest extends BaseRequest {
    //园长id
    public String presidentId;
    //格式 1909
    public String date;
}
