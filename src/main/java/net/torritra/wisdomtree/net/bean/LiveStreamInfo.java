package net.torritra.wisdomtree.net.bean;

/**
 * Same stream fields as LiveInfo.DataInfo, but it is not Serializable and it adds isPayed. status
 * is also a string here.
 */
public class LiveStreamInfo {
    public String id;
    //直播流名称
    public String stream;
    //直播间标题
    public String roomTitle;
    public String title;
    //直播间封面
    public String liveCover;
    //推流地址
    public String rtmpPublishUrl;
    //拉流地址
    public String liveRtmpUrl;
    public String playbackUrl;
    //是否支持计费 1.支持 0 不支持
    public int payModule;
    public String status;
    public String createTimeStr;
    public String hub;
    public String chatRoomInfo;
    //0 未收藏， 1 收藏
    public int isPayed;
    //收藏的智慧值
    public int wisdomQuantity;
    public int praiseNum;
    public int joinNum;
    public int joinPlaybackNum;
}
