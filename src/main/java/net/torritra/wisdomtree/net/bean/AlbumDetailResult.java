package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

/**
 * Album detail in data.
 */
public class AlbumDetailResult extends BaseResultV2{

    public AlbumDetailData data;

    /**
     * isPayed, isAttention and type are numeric flags; price is a string.
     */
    public class AlbumDetailData{
        //专辑标题
        public String albumTitle;
        //专辑简介
        public String introduction;
        //专辑视频
        public ArrayList<AlbumVideo> videoList;
        //订阅作者个数
        public int readNum;
        //是否已付费(1:已付费; 0:未付费 )
        public int isPayed;
        //是否已关注(1:已关注; 0:未关注)
        public int isAttention;
        //付费专辑的价格
        public String price;
        //作者名字
        public String name;
        //作者头像
        public String headSculptureUrl;
        //作者简介
        public String url;
        //封面url
        public String coverUrl;
        //是付费还是免费专辑 2：付费 ；1：免费；
        public int type;
    }
}
