package net.torritra.wisdomtree.schoolmaster.workstate.bean;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;
import net.torritra.wisdomtree.net.bean.video.ReturnVideo;

public class WorkStateMenuListResult extends BaseResultV2 {
    public WorkStateMenuData data;

    /**
     * Non-static inner classes, so creating them needs a WorkStateMenuListResult instance.
     */
    public class WorkStateMenuData {
        /**
         * The favourite list is expected to stay within this count.
         */
        public int maxFavoriteNum; //我的收藏最大数量
        public ArrayList<WorkStateMenuItem> favoriteList; //我的收藏列表
        public ArrayList<WorkStateMenuItem> unFavoriteList; //待选列表
        public String moreTitle; //'更多'默认文案
        public String moreIcon; //'更多'默认图标
        public int useSkin;
        public String[] skinList;
    }

    public class WorkStateMenuItem {
        public String title;
        public String icon;
        public String url;
        public String menuId;
        public String menuCode;
        public String desc; //默认展示文案
        public String point; //首页小圆点
        public int number; //消息数量角标
        public int showNew; //新功能标识
        public int menuType;
        public int isNew;    //是否是新功能
        public int displayNew;
        public ReturnVideo menuData; //菜单数据
    }
}
