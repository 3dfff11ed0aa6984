package net.torritra.wisdomtree.net.bean;

public class ConfirmRequest extends BaseRequest {

    /**
     * The notice id is a long here and in ConfirmViewRequest, while the other ids are ints.
     */
    public long infoId;// 通知id
    public int userId;
    public int schoolId;
    public int classId;
    public int childId;
}
