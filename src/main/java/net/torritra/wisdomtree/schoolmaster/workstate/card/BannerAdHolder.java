package net.torritra.wisdomtree.schoolmaster.workstate.card;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torritra.wisdomtreebroomall.R;

import m.framework.utils.Utils;

import net.torritra.utils.DeviceUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.DensityUtils;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.net.ads.AdManager;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.AdOptimizeUtil;
import net.torritra.wisdomtree.core.utils.StringCacheManager;
import net.torritra.wisdomtree.core.utils.TargetNativeDispatcher;
import net.torritra.wisdomtree.net.bean.BannerADsResult;

/**
 * Card that shows one banner image and, on tap, opens the banner's target and records the click.
 */
public class BannerAdHolder extends CardViewHolder<BannerADsResult.BannerImg> {
    public ImageView adImage;

    public BannerAdHolder(View itemView) {
        super(itemView);
        adImage = (ImageView) findViewById(R.id.iv_ad);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) adImage.getLayoutParams();
        DisplayMetrics dm = DeviceUtils.getDisplayMetrics(context);
        // The image spans the screen width less 30dp of margin, and its height is a third of that
        // width to keep a 3:1 shape. For example, at 1080px wide and 30dp = 90px, the size is
        // 990×330.
        params.width = dm.widthPixels - Utils.dipToPx(context, 30);
        params.height = (dm.widthPixels - Utils.dipToPx(context, 30)) / 3;
        adImage.setLayoutParams(params);
    }

    @Override
    protected void requestData() {

    }

    @Override
    public void updateView(final BannerADsResult.BannerImg banner) {
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only banners with countType 2 report the click to AdManager. Every banner still
                // gets the analytics tracking further down.
                if (banner.countType == 2) {
                    AdManager.getInstance().reportBannerClick(context, banner);
                }
                // Native jumps take precedence over the article flag. All other banners open in
                // the web view with the whole banner passed along.
                if (banner.jumpType == 2)//2的时候原生跳转
                {
                    TargetNativeDispatcher.getInstance().dispatch(banner.targetNative);
                } else if (banner.isZhhArticle) {
                    AdOptimizeUtil.getInstance().jumpToDetail(context, banner.target, banner.commentType, banner);
                } else {
                    BundleParamsBean paramsBean = new BundleParamsBean();
                    paramsBean.addParam("banner", banner);
                    ActivityNavigator.startActivityWithParams(context, WebViewDetailAct.class, paramsBean);
                }
                trackAdvert(banner, "点击");
                SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "卡片-广告", "园务");
            }
        });

        ImageLoaderUtil.displayImageIfDifferent(adImage, banner.url, ImageOptionsFactory.getInstance()
                .getResourceDisplayerOptions(R.drawable.circle_bg_default_3_1, new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(DensityUtils.dp2px(context, 4.0F))), new ImageLoaderUtil.ImageLoadListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // 单条只报一次展示
                if (!StringCacheManager.getInstance().containsEntry(banner.id, banner.position)) {
                    if (1 == banner.is_exposure) {
                        StringCacheManager.getInstance().addEntry(banner.id, banner.position);
                        AdManager.getInstance().reportBannerExposure(context, banner);
                        trackAdvert(banner, "展示");
                    }
                }
            }

            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
            }
        });

    }

    /**
     * adType 1 is tracked as an ad. Any other value is tracked as an activity.
     */
    private void trackAdvert(BannerADsResult.BannerImg entity, String type) {
        String advertType = "活动";
        if (entity.adType == 1) {
            advertType = "广告";
        }
        SCHelperUtil.getInstance().track_advert(context, entity.id, "", "信息流", advertType, "图文", type, true, "园务");
    }
}
