package net.torritra.wisdomtree.net.bean.yszb.video_360;

import net.torritra.wisdomtree.net.bean.yszb.BaseYszbRequest;

public class CheckDeviceRequest extends BaseYszbRequest {
    /**
     * uuid is not checked for format here.
     */
    public String uuid;
    public int userId;
}
