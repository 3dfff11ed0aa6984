package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * These defaults are read from App.getUserInfo() and App.getAppType() once, when the request is constructed. Build a
 * new request after the user switches school or class.
 */
public class LeaveApplyRequest extends BaseRequest {
    public int schoolId = App.getUserInfo().school_id;
    public int classId = App.getUserInfo().class_id;
    public int userType = App.getAppType();
    public int applicant = App.getUserInfo().user_id; //申请人id
    /**
     * Stays 0 unless the caller sets one of the listed relation codes.
     */
    public int applicantType; //申请人类型 1父亲 2母亲 3祖父 4祖奶奶 5外公 6外婆
    public int leaveType = 1; //请假类型 1事假 2病假
    public String startTime;
    public String endTime;
    public String leaveReason;
    public String applicantName;
    public String symptom;
    public int personId;
}
