package net.torritra.wisdomtree.net.bean;

public class CreateStreamRequest extends BaseRequest {
    public int userId;                    //用户id
    public String roomTitle;              //房间标题
    public String liveCover;              //直播封面
    /**
     * This int sits alongside userId, and both carry user ids.
     */
    public int wisdomnumber;             //用户ID
    public int wisdomQuantity;           //直播花费智慧币
    public int payModule;                //0--智慧币   1--流量
}
