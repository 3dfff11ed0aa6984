package net.torritra.wisdomtree.core.bean;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

public class VersionListResult extends BaseResultV2 {
    public Data data;

    /**
     * count, curPage and endNo describe paging of items as the server sends them.
     */
    public class Data {
        public int actionType;//1：重要1次（以首次获得奖徽时间为判断），0：不重要多次
        public int count;
        public int curPage;
        public int endNo;
        public ArrayList<Item> items;

        public class Item {
            /**
             * Here client arrives as text, while the request sends it as an int.
             */
            public String client;// 3：Android学生版, 4：iPhone学生版,5:老师 6:app
            public String content;//消息内容
            public String createDateTime;
            public int id;
            public int publishStatus;
            public String publishTime;
            public String title;//标题
            public String userName;
        }
    }
}
