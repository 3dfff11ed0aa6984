package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseResult;

public class TrainDetailResult extends BaseResult {
    public TrainDetailData data;

    /**
     * Non-static inner classes; a JSON mapper must be able to build them with an outer instance.
     */
    public class TrainDetailData {
        public TrainDetail data;

        /**
         * Price is kept as text, so it is shown as sent and never parsed here.
         */
        public class TrainDetail {
            public int id;
            public int enrollNum;
            public String title;
            public String videoPrice;
            public String realName;
            public String mobile;
            public int sex;
            public int isfree;
            public int payType;
            public String payUrl;
        }
    }
}
