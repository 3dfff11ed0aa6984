/*
 * Plain fields carrying both parties' names, a tip and group_type.
 */
package com.torritra.wangyilibrary.bean;

/**
 * 消息扩展字段里发送方写的双方信息（JSON），接收方据此打开会话。
 */
public class ChatExtUserInfo {
    public String from_name;
    public String to_name;
    public String tip;
    public int group_type;
}
