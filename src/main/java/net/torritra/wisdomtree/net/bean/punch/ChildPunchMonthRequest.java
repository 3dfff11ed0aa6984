package net.torritra.wisdomtree.net.bean.punch;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * 请求老人（宝宝）操作月考勤
 */
public class ChildPunchMonthRequest extends BaseRequest {
    /**
     * childId is the only subject for the month; ChildPunchDayRequest adds person, school and role
     * fields.
     */
    public String date;
    public int childId;
}
