/*
 * Result for the reminder-method popup: a title, a content text and a list of options. Each option
 * has a display name, an int value to send back, and int flags for default and selectable.
 */
package net.torritra.wisdomtree.core.notice.bean;

import java.io.Serializable;
import java.util.List;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 发布公告时的短信提醒方式弹窗
 */
public class NoticePopupResult extends BaseResultV2 implements Serializable {
    public NoticePopup data;

    public static class NoticePopup implements Serializable {
        public String title;
        public String content;
        public List<ItemVo> itemVo;

        public static class ItemVo implements Serializable {
            public String name;
            public int value;
            public int isDef;// 1默认选中
            public int isAvailable;// 1可选
        }
    }
}
