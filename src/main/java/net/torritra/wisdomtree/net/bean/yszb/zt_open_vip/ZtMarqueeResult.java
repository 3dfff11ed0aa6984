package net.torritra.wisdomtree.net.bean.yszb.zt_open_vip;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 族通-购买视频查看权限跑马灯
 */
public class ZtMarqueeResult extends BaseResultV2 {

    public ZtMarqueeData data;

    public class ZtMarqueeData {
        public ArrayList<String> promotionList;
        /**
         * 0 red background with white text, 1 white background with black text.
         */
        public int showType;// 跑马灯样式【0：红底白字 1：白底黑字】
    }
}
