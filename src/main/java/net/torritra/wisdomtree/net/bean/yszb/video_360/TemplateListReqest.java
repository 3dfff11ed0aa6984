package net.torritra.wisdomtree.net.bean.yszb.video_360;

import net.torritra.wisdomtree.net.bean.yszb.BaseYszbRequest;

/**
 * The class name is spelled Reqest and must be referenced as written.
 */
public class TemplateListReqest extends BaseYszbRequest {
    public int userId;
    public int schoolId;
}
