/*
 * Tracking response for one notice. It holds read and unread counts, an expiry flag, a tip with
 * its link, a remark and the join or vote extension. It also holds a list of timeline steps, each
 * with a time text, an info text and a status int, kept in the order received.
 */
package net.torritra.wisdomtree.core.notice.bean;

import java.io.Serializable;
import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 公告追踪：已读未读人数、提示和时间线
 */
public class NoticeTrackResult extends BaseResultV2 {
    public NoticeTrackData data;

    public static class NoticeTrackData implements Serializable {
        public int readNum;
        public int noReadNum;
        public int isOutTime;// 0未过期
        public String tip;
        public String tipUrl;
        public String remark;
        public NoticeExtend extend;
        public ArrayList<NoticeTrackTimeLine> timeLines;
    }

    public static class NoticeTrackTimeLine implements Serializable {
        public String time;
        public String info;
        public int status;// 0未完成
    }
}
