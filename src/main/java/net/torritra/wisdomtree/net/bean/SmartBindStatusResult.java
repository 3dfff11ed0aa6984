package net.torritra.wisdomtree.net.bean;

/**
 * 登台 -> 绑定状态
 */

public class SmartBindStatusResult extends BaseResultV2 {

    // 被绑定的孩子
    public SmartBindData data;

    /**
     * imKey identifies the IM user the lamp is currently bound to.
     */
    public class SmartBindData {
        //音乐台灯是否绑定
        public boolean isBind;
        //绑定设备的孩子头像
        public String childHead;
        //绑定设备的孩子昵称
        public String childName;
        //音乐台灯目前绑定用户的IM标识
        public String imKey;
        //设备名称
        public String deviceName;
        //设备形象
        public String deviceHead;
        //设备详情页
        public String deviceDetailUrl;
    }

}
