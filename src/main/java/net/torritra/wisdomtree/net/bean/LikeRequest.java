package net.torritra.wisdomtree.net.bean;

//给家庭作业点赞
public class LikeRequest extends BaseRequest {

    public String timeline_school_id;
    public String mongo_timeline_id;
    public int recipeDateId;
    /**
     * user_id and userId are separate fields, so setting one leaves the other at 0.
     */
    public int user_id;
    public int status_id;
    public int type;// 0点赞，1取消点赞
    public int childId;
    public int userId;
}
