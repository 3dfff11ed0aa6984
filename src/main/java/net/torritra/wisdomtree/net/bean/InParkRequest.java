package net.torritra.wisdomtree.net.bean;

public class InParkRequest extends BaseRequest {

    /**
     * This one request class serves listing, filtering, and accept or refuse calls; unused fields
     * keep their defaults of 0 or null.
     */
    public int userId;
    public int schoolId;
    public int role;
    public int pageNo;
    public int pageSize;

    public int classId;
    public int childId;
    public String name;
    public String mobile;

    public long applyId;
    public String refuseReason;
}
