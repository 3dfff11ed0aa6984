/*
 * Holds one ad download's notification id and builder, reused for progress updates, plus the ad
 * info used for titles and report URLs.
 */
package net.torritra.wisdomtree.core.download.ad;

import android.support.v4.app.NotificationCompat;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.net.bean.BannerAdsNewResult;

public class DownloadEntry {
    public int notificationId;
    public NotificationCompat.Builder builder = new NotificationCompat.Builder(App.getInstance());
    public BannerAdsNewResult.AdsInfo adsInfo;
}
