package net.torritra.wisdomtree.net.bean.yszb.video_360;

import net.torritra.wisdomtree.net.bean.yszb.BaseYszbRequest;

public class SchoolProgramSettingsRequest extends BaseYszbRequest {
    public int schoolId;
    public int userId;
}
