package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.utils.AdTracker;
import net.torritra.wisdomtree.net.bean.BannerAdsNewResult;

/**
 * Adapter for banner ad images; the source and position passed in are kept for exposure reporting.
 */
public class BannerAdsAdapter extends BaseAdapter {

    private static final String TAG = BannerAdsAdapter.class.getSimpleName();
    private int position;
    private String source;
    ArrayList<BannerAdsNewResult.AdsInfo> ads;
    private Context context;

    @Override
    public Object getItem(int position) {
        return getAd(position);
    }

    public BannerAdsAdapter(Context context, ArrayList<BannerAdsNewResult.AdsInfo> ads, String source, int position) {
        this.ads = ads;
        this.context = context;
        this.source = source;
        this.position = position;
    }

    @Override
    public int getCount() {
        // Zero for a null or empty list, otherwise the list size.
        return (this.ads != null && this.ads.size() >= 1) ? this.ads.size() : 0;
    }

    public BannerAdsNewResult.AdsInfo getAd(int position) {
        return ads.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BannerAdsHolder holder;
        if (convertView == null) {
            holder = new BannerAdsHolder();
            convertView = View.inflate(context, R.layout.item_timeline_gv, null);
            convertView.setTag(holder);
        } else {
            holder = (BannerAdsHolder) convertView.getTag();
        }

        // Guards against the list shrinking between getCount and binding.
        if (this.ads.size() > position && this.ads.get(position) != null) {
            holder.image = (ImageView) convertView.findViewById(R.id.iv_record);
            // Picks the ad's first picture for this row.
            ImageLoaderUtil.displayImage(holder.image, this.ads.get(position).picture[0], ImageOptionsFactory.getInstance().getResourceOptions(R.drawable.circle_bg_default_1_1), new ImageLoaderUtil.ImageLoadListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Only the first row's load counts as an ad show, so exposure is reported once
                    // per load of row 0 rather than per row.
                    if (position == 0){
                        recordAdShow(position);
                    }
                }

                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                }
            });
        }
        return convertView;
    }
    public void recordAdShow(int position){
        // An empty list has no ad to report; the index is not otherwise checked.
        if (this.ads == null || this.ads.size() == 0){
            return;
        }
        BannerAdsNewResult.AdsInfo ad = this.ads.get(position);
        // this.position is the constructor's slot value, not the row index passed in.
        AdTracker.getInstance().reportAdExposure(context,ad,this.position);
        AdTracker.getInstance().trackAdvert(context, ad, AdTracker.AdAction.show.toString());
    }
    private class BannerAdsHolder {
        ImageView image;
    }
}
