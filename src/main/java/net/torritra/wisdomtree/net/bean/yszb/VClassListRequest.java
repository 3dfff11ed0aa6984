package net.torritra.wisdomtree.net.bean.yszb;

/**
 * This has the same fields as video_360.ClassListRequest.
 */
public class VClassListRequest extends BaseYszbRequest {
    public int userId;
    public int schoolId;
}
