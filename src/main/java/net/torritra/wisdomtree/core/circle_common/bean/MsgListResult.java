/*
 * Response shape for the circle message box: a list of messages, each with a sender, text, tags,
 * an optional action button in msgType and a jump target in msgTo.
 */
package net.torritra.wisdomtree.core.circle_common.bean;

import java.io.Serializable;
import java.util.List;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 圈子消息盒子的消息列表
 */
public class MsgListResult extends BaseResultV2 {
    public List<MsgListResultData> data;

    /**
     * The nested types are Serializable as well, so a whole message, button and jump target
     * included, serializes as one object.
     */
    public static class MsgListResultData implements Serializable {
        public String id;
        public int type;
        public long createTime;
        public String fromUserName;
        public String fromUserAvatar;
        public String content;
        public String sourceContent;// 原文
        public List<String> tags;
        public MsgType msgType;// 消息上的操作按钮
        public MsgTo msgTo;// 点击消息的跳转

        public static class MsgType implements Serializable {
            public int type;
            public String buttonName;
            public String done;// "1" 已操作
            public String actionUrl;
            public String actionParam;// 操作请求的 json 参数
        }

        public static class MsgTo implements Serializable {
            public int jumpType;// 1网页 2原生页面
            public String h5Url;
            public String nativeType;
            public String nativeParam;
        }
    }
}
