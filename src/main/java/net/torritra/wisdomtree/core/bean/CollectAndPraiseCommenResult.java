package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseResult;

/**
 * Detail of one item together with the current user's collect and praise state.
 */
public class CollectAndPraiseCommenResult extends BaseResult {

    public CommenData data;

    public class CommenData {
        public String primitiveUrl;
        public String newsTime;
        public String title;
        public String picUrl;
        public int commentNum;
        public String summary;
        public String shareUrl;
        /**
         * An int flag rather than a boolean, as the payload sends it.
         */
        public int isCollect;
        public int goodNum;
        public int isPraise;
        public int praiseNum;
    }
}
