package net.torritra.wisdomtree.net.bean.punch;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * 小码云考勤： 考勤日接口
 */
public class SmPunchDayRequest extends BaseRequest {
    //园长id
    public String presidentId;
    /**
     * Same date field as SmPunchMonthRequest, which gives the month form as 1909.
     */
    public String date;
}
