package net.torritra.wisdomtree.net.bean;

public class MasterPayDetailRequest extends BaseRequest {
    /**
     * Both ids stay 0 unless set.
     */
    public int schoolId;
    public int chargeId;
}
