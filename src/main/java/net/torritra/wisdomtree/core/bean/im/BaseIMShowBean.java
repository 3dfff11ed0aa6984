package net.torritra.wisdomtree.core.bean.im;

import java.io.Serializable;

public class BaseIMShowBean implements Serializable {
    public static final int IM_MENU_CONTECT_TYPE = 1;
    public static final int IM_MENU_SECTARY_TYPE = 2;
    /**
     * Menu types are plain int codes; 9 to 11 continue the sequence after 8, so a new type must
     * take an unused value.
     */
    public static final int IM_MENU_INVITE_ATTENTION_TYPE = 3;
    public static final int IM_MENU_INVITE_ENTER_TYPE = 4;
    public static final int IM_MENU_SM_CLASS_CILLECTUIB_TYPE = 5;

    public static final int IM_MENU_SM_ENROLLMENT_INFORMATION = 6;
    public static final int IM_MENU_PARENT_AND_CHILD_SERVICE = 7;
    public static final int IM_MENU_GOVERNMENT_AFFAIRS = 8;

    public static final int IM_MENU_COMMENT_TYPE = 9;// 评论、回复消息
    public static final int IM_MENU_PRAISE_TYPE = 10;// 点赞消息
    public static final int IM_MENU_APPLY_ENTER_TYPE = 11;// 申请入园消息

    /**
     * Untyped payload; readers must cast it according to type.
     */
    public Object extend;//消息实体类
    public int type;//消息的类型
    public String group_name;
    public String send_time;
    public String content;
    public int defIcon;
    public int count;
    public String headurl;
}
