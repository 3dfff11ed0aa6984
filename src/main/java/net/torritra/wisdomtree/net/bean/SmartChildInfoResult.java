package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

/**
 * 登台 -> 孩子信息
 */

public class SmartChildInfoResult extends BaseResultV2 {

    // 被绑定的孩子
    public SmartChildInfo data;

    /**
     * menus lists the H5 menu entries for the bound child.
     */
    public class SmartChildInfo {
        //孩子是否绑定设备
        public boolean isBind;
        //孩子头像
        public String childImg;
        //孩子昵称
        public String childName;
        //购买CMD指令链接
        public String buyCMDUrl;
        //菜单列表
        public ArrayList<MenuInfo> menus;

        /**
         * A non-static inner class nested two levels deep.
         */
        public class MenuInfo {
            //菜单ID
            public int menuId;
            //菜单名称
            public String menuName;
            //菜单H5页面地址
            public String menuUrl;
            //菜单图标url
            public String menuImg;
        }
    }
}
