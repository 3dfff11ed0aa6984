package net.torritra.wisdomtree.net.bean;

public class JDOpenRequest extends BaseRequest {
    public int userId;
    /**
     * type is sent together with userId and schoolId.
     */
    public int type;
    public int schoolId;
}
