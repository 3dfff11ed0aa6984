package net.torritra.wisdomtree.net.bean;

public class MasterPayChildDetailRequest extends BaseRequest {
    /**
     * Both ids stay 0 unless set.
     */
    public int feeId;
    public int schoolId;
}
