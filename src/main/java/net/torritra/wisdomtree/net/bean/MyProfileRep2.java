package net.torritra.wisdomtree.net.bean;

/*
 * 个人详情返回实体
 */
public class MyProfileRep2 extends BaseResultV2 {
    /**
     * data is null when the response omits it.
     */
    public ProfileInfo data;

    public class ProfileInfo {
        public String mobile;
        public String nickname;
        public String realname;
        public int class_id;
        public int school_id;
        public int gold;
        public String birthday;
        public String sex;
        public String avatar;
        public String avatar_url;
        public String signature;
        public String provice;
        public String city;
        public String provinceid;
        public String cityid;
        public int main_type;
        public String child_name;
        public int child_id;
        /**
         * transient, so Java serialization skips user_id; a Gson-style mapper skips it as well.
         */
        public transient int user_id;
        public boolean isFriend;// 是否好友
        public String circle_id;// 群id
        /** 跳转到Paradise信息时，不允许点击头像 */
        public boolean from_my_module;
    }
}
