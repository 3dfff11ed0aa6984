package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Approve or reject a leave record. Set leaveStatus with the same 0/1/2 codes used in the results.
 */
public class LeaveReviewRequest extends BaseRequest {
    /**
     * schoolId : 153386
     * classId : 110057
     * applicant : 1582771
     * userType : 1
     * id : 556440
     * personId : 12345
     * leaveStatus : 1
     * remark : 1212
     */

    public int schoolId = App.getUserInfo().school_id;
    public int classId = App.getUserInfo().class_id;
    public int applicant; //申请人id
    public int userType;
    public int id;
    public int personId;
    public int leaveStatus;
    public String remark;
    public int reviewer; //审核人ID
}
