package net.torritra.wisdomtree.net.bean;

/**
 * classId is sent together with the publish content and id.
 */
public class SavePublishRecordSRequest extends BaseRequest {

    public int classId; //班级id；
    public String publishContent;
    public String publishId;
    public int userId;
}
