package net.torritra.wisdomtree.net.bean;

public class MachineListRequest extends BaseRequest {
    /**
     * schoolId stays 0 unless set.
     */
    public int schoolId;
}
