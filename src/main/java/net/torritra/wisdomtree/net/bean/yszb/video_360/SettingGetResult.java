package net.torritra.wisdomtree.net.bean.yszb.video_360;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 家长入口设置获取结果
 */

public class SettingGetResult extends BaseResultV2 {
    public SettingGet data;

    public class SettingGet {
        /**
         * Each flag defaults to 0 when the server omits it.
         */
        public int isParentOnlineCharge;
        public int isOpenEntrance;
    }
}
