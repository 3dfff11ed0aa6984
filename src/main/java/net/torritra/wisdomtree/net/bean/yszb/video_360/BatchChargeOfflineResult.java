package net.torritra.wisdomtree.net.bean.yszb.video_360;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 开通VIP使用结果
 */
public class BatchChargeOfflineResult extends BaseResultV2 {
    public BatchChargeOffline data;

    public class BatchChargeOffline {
        public String message;
        /**
         * success is an int flag and is checked by its value, not as a boolean.
         */
        public int success;
    }
}
