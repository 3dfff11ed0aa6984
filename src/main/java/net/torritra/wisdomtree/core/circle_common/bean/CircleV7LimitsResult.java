package net.torritra.wisdomtree.core.circle_common.bean;

import java.util.ArrayList;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.BaseResultV2;

public class CircleV7LimitsResult extends BaseResultV2 {
    public Limit data;

    /**
     * Publish rights for one circle; each boolean defaults to false.
     */
    public static class Limit {
        public boolean pic;
        public boolean video;
        public boolean audio;
        public boolean adminPublish;
        public boolean link;
        /**
         * This joinTopic is separate from moduleLimit.joinTopic; each is read on its own.
         */
        public boolean joinTopic;
        /**
         * Starts as an empty ModuleLimit, so it is not null unless the data sets it to null.
         */
        public ModuleLimit moduleLimit = new ModuleLimit();
    }

    public static class ModuleLimit {
        public boolean moduleGoods = false;
        public boolean joinTopic = false;

        /**
         * Only moduleGoods decides this; joinTopic has no effect here.
         */
        public boolean isShowMore() {
            return moduleGoods;
        }

        public boolean isShowTopic() {
            return joinTopic;
        }

        /**
         * Builds a new list on each call, goods entry first and topic entry second. Example: both
         * flags true gives 2 entries; both false gives an empty list.
         */
        public ArrayList<ModuleInfo> getModuleList() {
            ArrayList<ModuleInfo> moduleInfos = new ArrayList<>();
            if (moduleGoods) {
                moduleInfos.add(new ModuleInfo(R.string.publish_circle_more_fun_goods, R.drawable.icon_publish_more_function_commodity));
            }
            if (joinTopic) {
                moduleInfos.add(new ModuleInfo(R.string.topic_more, R.drawable.more_activity));
            }
            return moduleInfos;
        }

        /**
         * Inner class holding string and drawable resource ids for one menu entry.
         */
        public class ModuleInfo {
            public int resTxTId;
            public int resImgId;

            public ModuleInfo(int resTxTId, int resImgId) {
                this.resTxTId = resTxTId;
                this.resImgId = resImgId;
            }
        }
    }
}
