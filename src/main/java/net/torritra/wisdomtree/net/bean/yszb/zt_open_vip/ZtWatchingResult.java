package net.torritra.wisdomtree.net.bean.yszb.zt_open_vip;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 族通-正在查看视频人
 */
public class ZtWatchingResult extends BaseResultV2 {

    public ZtWatchingData data;

    public class ZtWatchingData {
        public ArrayList<ZtWatchingItem> userList;
    }

    public class ZtWatchingItem {
        public String headImg;// 头像
        public String userName;// 昵称
        public String totalTimeNote;// 播放天数
    }

}
