package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Newer form of the family list. Here need_edit_child is an int, while FamilyListResult uses a
 * boolean.
 */
public class FamilyListResultV6 extends BaseResult {

    public int invite_number;
    public ArrayList<Family> list;
    public boolean is_admin;
    public int  displayButton; // 手机通讯录按钮 显示 0  不显示 1
    public int need_edit_child;

    /**
     * Serializable so a row can be passed inside an Intent or Bundle. Being an inner class, it
     * also pulls in the enclosing result.
     */
    public class Family implements Serializable {

        public int invite_id;
        public String status; //0申请未审核  2不同意  1同意
        public int gender;
        public String expir_time;
        /**
         * Unlike FamilyListResult.Family, subtype here is an int and not a string.
         */
        public int subtype;//0申请入群 1邀请关联宝宝 2 邀请解除关联
        public int invite_type;//邀请类型：1解除，2亲情关联，3家园邀请，4养老邀请
        public int is_invite;//1 邀请 2邀请状态 0 通信录列表
        public int is_new;
        public String my_content;
        public UserInfo user_info;
        public String to_mobile;
        public String icon;
        public String nickname;
        public String call;
        public String url;
    }

}
