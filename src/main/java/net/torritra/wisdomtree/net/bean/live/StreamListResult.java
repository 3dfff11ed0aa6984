package net.torritra.wisdomtree.net.bean.live;

import java.io.Serializable;
import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResult;

/**
 * Response body for the live stream list; data may be null, so callers check it before reading the
 * stream list.
 */
public class StreamListResult extends BaseResult implements Serializable {

    public DataInfo data;

    public class DataInfo implements Serializable {
        public ArrayList<StreamInfo> streamList;
        public int wisdomnumber;
        public int livePermission;
    }

    /**
     * Inner (non-static) class, so each instance is tied to an enclosing StreamListResult when
     * built by hand.
     */
    public class StreamInfo implements Serializable {
        public String id;
        public String createdAt;
        public String updatedAt;
        public String status;
        public int praiseNum;
        public int wisdomQuantity;
        public int wisdomnumber;

        public boolean disabled;
        public String name;
        public String title;
        public String stream;
        public String type;
        public String hub;
        public String liveCover;
        public String snapShotImageUrl;
        public String createTimeStr;
        public String playbackUrl;
        public int joinNum;
        public String liveRtmpUrl;
        public String headSculptureUrl;
        public int payModule;
        public String roomTitle;
        public String introduction;
        public int joinPlaybackNum;
        public String chatRoomInfo;
        public String rtmpPublishUrl;

    }
}
