package net.torritra.wisdomtree.net.bean.yszb;

public class PayTempletsRequest extends BaseYszbRequest {

    /**
     * This is sent alongside the schoolId already held in appinfo.
     */
    public int schoolId;
}
