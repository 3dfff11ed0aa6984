package net.torritra.wisdomtree.net.bean.punch;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * 园长版考勤：老师考勤年月日接口
 */
public class TePunchDayRequest extends BaseRequest {
    /**
     * The day and month requests have identical fields and differ only by endpoint.
     */
    public String date;
    //老师id
    public int teacherId;
}
