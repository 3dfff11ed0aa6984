package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;

/**
 * Child record passed between screens as Serializable. attendance_type, jump2page and style are
 * numeric codes, and their meanings are listed beside each field.
 */
public class KindergarentChildrenInfoBean implements Serializable {
    public int child_id;
    public String name;
    public String call;
    public String avatar;
    public int sex;

    public String class_name;
    public int class_id;
    public String class_pic;

    public int attendance_type;// attendance_type 参加方式 1学校活动， 3家庭作业
    public String school_name;
    public int school_id;
    public String birthday;
    public int is_checked;
    public int subtype;
    /**
     * is_vip is a boolean that starts false, while is_member is an int flag that defaults to 0.
     */
    public boolean is_vip = false;
    public int is_member;
    public boolean is_invite;

    public int jump2page; // 1游戏权限,2 支持功能
    public int style; // 4没开通， 3 到期 ，1 开通

    public String member_end_date;
}
