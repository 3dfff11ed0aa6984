package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 广告返回bean
 */

public class CardGrowthADsResult extends BaseResultV2 implements Serializable {
    /**
     * Adds server_time, which BaseResultV2 lacks.
     */
    public String server_time;
    public ArrayList<BannerADsResult.BannerImg> data;
}
