package net.torritra.wisdomtree.net.bean;

public class LivePraiseRequest extends BaseRequest {

    //直播间id
    public String id;
    /**
     * userId stays 0 unless set.
     */
    public int userId;
    //类型 0点赞，1 取消点赞
    public int type;
}
