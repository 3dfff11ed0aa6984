package net.torritra.wisdomtree.schoolmaster.zhifubaofee.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

//缴费记录详情
public class SmTuitionDetailRequest extends BaseRequest {
    /**
     * Kept as a String while the other ids are ints.
     */
    public String feeId;
    public int userId;
    public int schoolId;
    public int babyId;
}
