package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

public class ClassListOrderRequest extends BaseRequest {

	public int user_id;
    public int school_id;
    /**
     * Reuses the ClassInfo type from ClassListResult, so any field added there is also sent with
     * this request.
     */
    public ArrayList<ClassListResult.ClassInfo> class_list;

}
