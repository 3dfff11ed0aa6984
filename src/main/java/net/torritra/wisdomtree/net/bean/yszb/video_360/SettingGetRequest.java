package net.torritra.wisdomtree.net.bean.yszb.video_360;

import net.torritra.wisdomtree.net.bean.yszb.BaseYszbRequest;

public class SettingGetRequest extends BaseYszbRequest {

    /**
     * The int field defaults to 0 when not set.
     */
    public int schoolId;
}
