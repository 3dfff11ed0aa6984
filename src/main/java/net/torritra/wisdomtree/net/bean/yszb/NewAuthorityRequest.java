package net.torritra.wisdomtree.net.bean.yszb;

/**
 * Each int field defaults to 0 when not set, and that 0 is sent as is.
 */
public class NewAuthorityRequest extends BaseYszbRequest {
    public String cameraSn;
    public int childId;
    public int classId;
    public int programId;
    public int role;
    public int schoolId;
    public int userId;
    public int watchTime;
}
