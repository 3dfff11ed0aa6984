package net.torritra.wisdomtree.core.bean.gardennotice;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

public class GardenNoticePublishResult extends BaseResultV2 {
    public PublishResult data;

    /**
     * errCode and errMsg are read from inside data, beside status.
     */
    public class PublishResult {
        public int status;
        public int errCode;

        public String errMsg;
        public int noticeId;
    }
}
