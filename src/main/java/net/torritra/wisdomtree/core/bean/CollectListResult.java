package net.torritra.wisdomtree.core.bean;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResult;

/**
 * 收藏列表获取基本bean
 */

public class CollectListResult extends BaseResult {

    /**
     * Collected items arrive as data.collectList; either one may be null on an empty response.
     */
    public CollectData data;

    public class CollectData{
        public ArrayList<CollectInfo> collectList;
        /**
         * Nested two levels deep inside CollectData.
         */
        public class CollectInfo{
            public String title;
            public String picUrl;
            public int type;
            public String contentId;
            public String sourceFrom;
            public int content_type;
            public String content_type_name;
            public String linkUrl;
            public int id;
        }
    }
}
