/*
 * One synchronized, process-wide table of exposure types, keyed first by page and then by adSign;
 * every write goes through put, which creates a page's inner map on first use. The allowed moves
 * are: none to repair through recordRepairExposure, anything to user through recordUserExposure,
 * repair to user through upgradeToUserExposure, and clearPage drops every ad of a page back to
 * none. RepairAdManager writes repair marks here and reads the types back.
 */
package net.torritra.wisdomtree.core.utils.remedy_ad;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告曝光记录：按页面（广告位）记下每条广告（adSign）的曝光类型。
 * 类型 1 为用户真实看到的曝光，类型 2 为补偿曝光；补偿曝光的广告被用户看到后升级为类型 1。
 */
public class AdExposureManager {

    public static final int EXPOSE_NONE = 0;

    public static final int EXPOSE_USER = 1;

    public static final int EXPOSE_REPAIR = 2;

    private static AdExposureManager instance;

    /**
     * An absent page or absent adSign both read as EXPOSE_NONE.
     */
    private final Map<Integer, Map<String, Integer>> pages = new HashMap<>();

    public static synchronized AdExposureManager getInstance() {
        if (instance == null) {
            instance = new AdExposureManager();
        }
        return instance;
    }

    public synchronized boolean isExposed(int page, String adSign) {
        return getExposeType(page, adSign) != EXPOSE_NONE;
    }

    /**
     * 曝光类型；没有曝光过时为 0
     */
    public synchronized int getExposeType(int page, String adSign) {
        Map<String, Integer> ads = pages.get(page);
        Integer type = ads == null ? null : ads.get(adSign);
        // The null check keeps a missing entry from being unboxed.
        return type == null ? EXPOSE_NONE : type;
    }

    public synchronized void recordUserExposure(int page, String adSign) {
        // Unconditional: it overwrites a repair mark and marks an ad that had none.
        put(page, adSign, EXPOSE_USER);
    }

    /**
     * 补偿曝光的广告被用户看到，改记为用户曝光
     */
    public synchronized void upgradeToUserExposure(int page, String adSign) {
        // Ads with no record or with a user exposure already are left unchanged.
        if (getExposeType(page, adSign) == EXPOSE_REPAIR) {
            put(page, adSign, EXPOSE_USER);
        }
    }

    /**
     * 记为补偿曝光；用户已经看到过的不改
     */
    synchronized void recordRepairExposure(int page, String adSign) {
        // Called from RepairAdManager.recordRepairAds; repeat calls for the same ad do nothing.
        if (getExposeType(page, adSign) == EXPOSE_NONE) {
            put(page, adSign, EXPOSE_REPAIR);
        }
    }

    /**
     * 页面换了一批广告，清掉这个页面的记录
     */
    public synchronized void clearPage(int page) {
        pages.remove(page);
    }

    /**
     * Private and reached only from synchronized methods, so it always runs under the instance
     * lock.
     */
    private void put(int page, String adSign, int type) {
        Map<String, Integer> ads = pages.get(page);
        if (ads == null) {
            ads = new HashMap<>();
            pages.put(page, ads);
        }
        ads.put(adSign, type);
    }
}
