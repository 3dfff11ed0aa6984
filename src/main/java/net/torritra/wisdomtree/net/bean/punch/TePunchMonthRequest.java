package net.torritra.wisdomtree.net.bean.punch;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * 园长版考勤：老师考勤年月日接口
 */
public class TePunchMonthRequest extends BaseRequest {
    /**
     * Same shape as TePunchDayRequest.
     */
    public String date;
    //老师id
    public int teacherId;
}
