/*
 * Holds a list of announcement entries, each with content, time and creator; the list starts empty
 * rather than null.
 */
package com.torritra.wangyilibrary.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 群公告字段里保存的 JSON：公告列表，第一条为当前公告。
 */
public class AnnouncementInfo {
    public List<AnnouncementDate> data = new ArrayList<AnnouncementDate>();

    public class AnnouncementDate {
        public String content;
        /** 发布时间，毫秒 */
        public long time;
        /** 发布人的 IM 账号 */
        public String creator;
    }
}
