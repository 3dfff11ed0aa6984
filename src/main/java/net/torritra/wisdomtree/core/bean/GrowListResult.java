package net.torritra.wisdomtree.core.bean;

import java.io.Serializable;
import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResult;

/**
 * data.count is the total count reported by the server, not the size of the list.
 */
public class GrowListResult extends BaseResult {

    public ReData data;

    public static class ReData {
        public ArrayList<Recomment> list;
        public int count;

        /**
         * Serializable; as a static nested class it holds no reference to an enclosing ReData.
         */
        public static class Recomment implements Serializable {

            public int id;
            public int cat_id;
            /**
             * Sent as a string, unlike praiseNum, which is an int.
             */
            public String goodNum;
            public int wisdomnumber;
            public String stick;
            public String stream;
            public String streamId;
            public String roomTitle;
            public String chatRoomInfo;
            public String liveCover;
            public String snapShotImageUrl;
            public String updatedAt;
            public String hub;
            public int isTop;
            public int wisdomQuantity;
            public String liveRtmpUrl;
            public String rtmpPublishUrl;
            public String playbackUrl;
            public int isVideo;
            public String title;
            public int picType;
            /**
             * An array, which may be null when the item has no pictures.
             */
            public String[] picUrl;
            public int readNum;
            public int likeNum;
            public String createdAt;

            public int joinNum;
            public String introduction;

            public String headSculptureUrl;
            public String linkUrl;
            public String name;
            public String type;
            public String status;
            public String recommendType;

            public boolean disabled;
            public int postType;
            public String sourceFrom;
            public int praiseNum;
            public int payModule;

        }
    }
}
