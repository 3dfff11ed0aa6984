package net.torritra.wisdomtree.net.bean;

//给家庭作业点赞
public class LikeResult extends BaseResult {

    /**
     * datetime is kept as a string, not a parsed time.
     */
    public String datetime;
    public int user_id;
    public int status_id;
}
