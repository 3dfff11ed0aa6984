package net.torritra.wisdomtree.core.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * Class circle ads arrive as CircleV7Article items. AdsInfo is a separate flat ad form.
 */
public class ClassCircleADsResult extends BaseResultV2 {
    public ArrayList<CircleV7Article> data;

    /**
     * Mirrors the ad fields of CircleV7Article. The defaults mean nothing was sent: 0, null, false
     * and an empty ads list.
     */
    public class AdsInfo {
        public String avatar;
        public int is_exposure;
        public int order;
        public String picture;
        public String recipe_time;
        public String source;
        public String tag_pic;
        public String title;
        public int type;
        public int jumpType = 0;
        public String name = null;
        public int adType = 0;
        public String link = null;
        public String link_info = null;
        public String http_method = null;
        public String deepLink = null;
        public String click_callback_url = null;
        public String exposure_url = null;
        public String exposure_callback_url = null;
        public String closeCallBack = null;
        public String instructions = null;
        public int is_essence = 0;
        public HashMap<Integer, String[]> exposure = null;
        public HashMap<Integer, String[]> click_callback = null;
        public List<CircleV7Article.Admodel> ads = new ArrayList();
        public String linkTitle;
        public int repairExposureInterval = 0;
        public int repairClickInterval = 0;
        public boolean isRepairClick = false;
        public boolean isRepairExposure = false;
        public boolean videoFlag;
    }

    public ClassCircleADsResult() {
    }
}
