package net.torritra.wisdomtree.net.bean.yszb.video_360;

import net.torritra.wisdomtree.net.bean.yszb.BaseYszbRequest;

/**
 * This has the same fields as VClassListRequest.
 */
public class ClassListRequest extends BaseYszbRequest {
    public int userId;
    public int schoolId;
}
