package net.torritra.wisdomtree.net.bean.yszb.video_360;

import net.torritra.wisdomtree.net.bean.yszb.BaseYszbRequest;

public class PayRecodeDetailRequest extends BaseYszbRequest {
    /**
     * This takes payRecordId from a PayRecode entry.
     */
    public int payRecordId;
}
