package net.torritra.wisdomtree.net.bean.yszb;

/**
 * cameraSn selects the camera whose binding ifBind reports for each class.
 */
public class QueryAllClassesRequest extends BaseYszbRequest {

    public int schoolId;

    public int userId;

    public String cameraSn;
}
