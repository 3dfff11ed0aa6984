/*
 * Tracks per page the ads the server marked isRepairExposure. recordRepairAds replaces a page's
 * pending list and records each such ad as a repair exposure in AdExposureManager.
 * restartRepairService then prunes every ad that AdExposureManager now reports as a user exposure.
 * logPendingRepairs logs the list and clearPage drops it; all methods synchronize on the
 * singleton.
 */
package net.torritra.wisdomtree.core.utils.remedy_ad;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torritra.wisdomtree.net.bean.BannerAdsNewResult;

/**
 * 曝光补偿：记下每个页面里服务器标了 isRepairExposure 的广告。
 * 这个版本不带补偿曝光的上报服务，restartRepairService 只清掉已被用户看到的广告，不发任何请求。
 */
public class RepairAdManager {

    private static final String TAG = "RepairAdManager";

    private static RepairAdManager instance;

    /**
     * A page with no entry is skipped by restartRepairService; a page whose list is empty is kept.
     */
    private final Map<Integer, List<BannerAdsNewResult.AdsInfo>> pending = new HashMap<>();

    public static synchronized RepairAdManager getInstance() {
        if (instance == null) {
            instance = new RepairAdManager();
        }
        return instance;
    }

    public synchronized void recordRepairAds(int page, List<BannerAdsNewResult.AdsInfo> ads) {
        // A fresh list on every call replaces any earlier pending ads for the page and never keeps
        // the caller's list; a null argument stores an empty list.
        List<BannerAdsNewResult.AdsInfo> list = new ArrayList<>();
        if (ads != null) {
            for (BannerAdsNewResult.AdsInfo info : ads) {
                if (info != null && info.isRepairExposure) {
                    list.add(info);
                    // AdExposureManager ignores this for ads that already have a user exposure, so
                    // recording again never downgrades them.
                    AdExposureManager.getInstance().recordRepairExposure(page, info.adSign);
                }
            }
        }
        pending.put(page, list);
    }

    public synchronized void logPendingRepairs(int page) {
        List<BannerAdsNewResult.AdsInfo> list = pending.get(page);
        Log.d(TAG, "page " + page + " pending repairs: " + (list == null ? "[]" : list.toString()));
    }

    /**
     * 去掉用户已经看到的广告，剩下的留作待补偿
     */
    public synchronized void restartRepairService(Context context, int page) {
        List<BannerAdsNewResult.AdsInfo> list = pending.get(page);
        if (list == null) {
            return;
        }
        // Walks backwards so removing an entry does not shift the entries still to be visited:
        // with [a, b, c] and b seen by the user, c is kept, b is removed, then a is checked.
        for (int i = list.size() - 1; i >= 0; i--) {
            // Takes AdExposureManager's lock while this instance's lock is held.
            if (AdExposureManager.getInstance().getExposeType(page, list.get(i).adSign) == AdExposureManager.EXPOSE_USER) {
                list.remove(i);
            }
        }
    }

    /**
     * Only the pending list is dropped; exposure types in AdExposureManager stay until that
     * manager clears the page.
     */
    public synchronized void clearPage(int page) {
        pending.remove(page);
    }
}
