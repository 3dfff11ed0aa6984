package net.torritra.wisdomtree.core.utils;

import android.content.Context;
import android.text.TextUtils;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.net.ads.AdManager;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.remedy_ad.AdExposureManager;
import net.torritra.wisdomtree.net.bean.BannerAdsNewResult;

public class AdTracker {
    /**
     * Lazily created and not synchronized, so it is meant for a single thread.
     */
    private static AdTracker instance = null;

    public static AdTracker getInstance() {
        if (instance == null) {
            instance = new AdTracker();
        }
        return instance;
    }

    /**
     * toString returns the Chinese label that is sent to analytics.
     */
    public enum AdAction {
        show("展示"),
        click("点击"),
        autoplay("自动播放");

        private final String action;

        AdAction(String action) {
            this.action = action;
        }

        @Override
        public String toString() {
            return this.action;
        }
    }

    public enum AdSource {
        activity("活动"),
        advert("广告");

        private final String source;

        AdSource(String source) {
            this.source = source;
        }

        @Override
        public String toString() {
            return this.source;
        }
    }

    public enum AdMediaType {
        picture_text("图文"),
        video("视频");

        private final String mediaType;

        AdMediaType(String mediaType) {
            this.mediaType = mediaType;
        }

        @Override
        public String toString() {
            return this.mediaType;
        }
    }

    public void reportAdExposure(Context context, BannerAdsNewResult.AdsInfo info, int isFrom) {
        if (info != null && info.exposure != null && info.exposure.length > 0) {
            // 按来源映射到曝光渠道
            int channelId = 0;
            // Only the sources 99 and 3 map to a channel; any other source reports nothing.
            if (isFrom == 99) {
                channelId = 2;
            } else if (isFrom == 3) {
                channelId = 7;
            }
            if (channelId != 0) {
                boolean isExposeAd = AdExposureManager.getInstance().isExposed(channelId, info.adSign);
                int exposType = AdExposureManager.getInstance().getExposeType(channelId, info.adSign);
                // Reports when this ad has not been exposed yet, or when its exposure is of type
                // 2, which is upgraded to a user exposure. Otherwise each ad is reported only once
                // per channel.
                if (!isExposeAd || (isExposeAd && exposType == 2)) {
                    if (exposType == 2) {
                        AdExposureManager.getInstance().upgradeToUserExposure(channelId, info.adSign);
                    } else {
                        AdExposureManager.getInstance().recordUserExposure(channelId, info.adSign);
                    }
                    // Stamps the request time just before the report is sent.
                    info.reqts = String.valueOf(System.currentTimeMillis());
                    AdManager.getInstance().reportAdsExposure(context, info);
                }
            }
        }
    }

    public void trackAdvert(Context context, BannerAdsNewResult.AdsInfo info, String enjoyTimes) {
        if (null != info) {
            String adSource = AdSource.activity.toString();
            // The source is "advert" only when adType is 1, and "activity" otherwise.
            if (info.adType == 1) {
                adSource = AdSource.advert.toString();
            }
            String mediaType = AdMediaType.picture_text.toString();
            if (info.videoFlag) {
                mediaType = AdMediaType.video.toString();
            }
            boolean isVip = false;
            if (App.getUserInfo() != null && App.getUserInfo().is_member == 1) {
                isVip = true;
            }
            SCHelperUtil.getInstance().track_advert(context, TextUtils.isEmpty(info.adSign) ? "" : info.adSign, "",
                    "信息流", adSource, mediaType, enjoyTimes, isVip, " 班级圈");
        }


    }

}
