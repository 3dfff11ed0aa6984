package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Identifies one leave record by id. School and class are taken from App.getUserInfo() when the request is
 * built.
 */
public class LeaveRequest extends BaseRequest {

    /**
     * schoolId : 150619
     * classId : 99679
     * userType : 2
     * id : 555062
     * personId : 12345
     */

    public int schoolId = App.getUserInfo().school_id;
    public int classId = App.getUserInfo().class_id;
    public int userType;
    public int id;
    public int personId;
}
