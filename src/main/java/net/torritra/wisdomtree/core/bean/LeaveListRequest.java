package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Paged leave query. Only schoolId is filled from App.getUserInfo() at construction; the caller must set
 * class, person and user type.
 */
public class LeaveListRequest extends BaseRequest {

    /**
     * schoolId : 150619
     * classId : 123456
     * personId : 12345
     * userType : 1
     * searchDate : 2018-07-04
     * pageSize : 20
     * curPage : 2
     */

    public int schoolId = App.getUserInfo().school_id;
    public int classId;
    public int personId;
    public int userType;
    public String searchDate;
    /**
     * Defaults to 20 per page. curPage starts at 0 unless it is set; the sample uses 2.
     */
    public int pageSize = 20;
    public int curPage;
}
