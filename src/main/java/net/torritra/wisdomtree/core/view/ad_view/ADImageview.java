package net.torritra.wisdomtree.core.view.ad_view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.utils.LogUtils2;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.net.ads.AdManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.DataCacheManager;
import net.torritra.wisdomtree.core.utils.PaymentAppHelper;
import net.torritra.wisdomtree.core.utils.TargetNativeDispatcher;
import net.torritra.wisdomtree.net.bean.BannerADsResult;

/**
 * 广告小图控件
 */
public class ADImageview<T> extends LinearLayout implements View.OnClickListener {
    private Context context;
    private ImageView adImage;
    private BannerADsResult.BannerImg bannerImg = null;
    private AdItemListener listener = null;

    public ADImageview(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public ADImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated with a null parent, so its root layout params are ignored and
        // addView below supplies this view's defaults.
        View view = LayoutInflater.from(context).inflate(R.layout.info_flow_ad_view, null);
        adImage = (ImageView) view.findViewById(R.id.iv_ad);
        adImage.setOnClickListener(this);
        addView(view);
    }

    public void setdata(final  BannerADsResult.BannerImg  banner, final int position, AdItemListener listener) {
        this.bannerImg = banner;
        this.listener = listener;
        ImageLoaderUtil.displayImageIfDifferent(adImage, banner.url, ImageOptionsFactory.getInstance().getResourceOptions(R.drawable.circle_bg_default_4_3), new ImageLoaderUtil.ImageLoadListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View loadedImage, Bitmap loadedBitmap) {
                // Exposure is recorded per (position, id, banner position) in the shared cache, so
                // a rebound or reloaded image reports at most once per key.
                if (!DataCacheManager.getInstance().containsEntry(position, banner.id, banner.position)) {
                    if (ADImageview.this.listener != null) {
                        ADImageview.this.listener.onItemShow(banner);
                    }
                    // onItemShow fires on every first load, but the cache entry and exposure
                    // report happen only when is_exposure is 1; other banners fire onItemShow
                    // again on each load.
                    if (1 == banner.is_exposure) {
                        LogUtils2.error("ADImageview", "曝光");
                        DataCacheManager.getInstance().addEntry(position, banner.id, banner.position);
                        AdManager.getInstance().reportBannerExposure(context, banner);
                    }
                }
            }

            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {

            }
        });
    }


    @Override
    public void onClick(View view) {
        // bannerImg is set only by setdata, so a click before setdata reaches bannerImg while it
        // is still null.
        if (view.getId() == R.id.iv_ad) {
            if (null != listener) {
                listener.onItemClick(bannerImg);
            }
            // Clicks are reported here only for countType 2.
            if (bannerImg.countType == 2) {
                AdManager.getInstance().reportBannerClick(context, bannerImg);
            }
            // A deep link takes priority over jumpType; if no installed app can handle it, the
            // banner falls back to the web detail page.
            if (!TextUtils.isEmpty(bannerImg.deepLink)) {
                Intent jumpIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerImg.deepLink));
                if (PaymentAppHelper.canHandleIntent(getContext(), jumpIntent)) {
                    getContext().startActivity(jumpIntent);
                } else {
                    BundleParamsBean paramsBean = new BundleParamsBean();
                    paramsBean.addParam("banner", bannerImg);
                    ActivityNavigator.startActivityWithParams(getContext(), WebViewDetailAct.class, paramsBean);
                }
            } else if (bannerImg.jumpType == 2) {
                TargetNativeDispatcher.getInstance().dispatch(bannerImg.targetNative);
            } else {
                BundleParamsBean paramsBean = new BundleParamsBean();
                paramsBean.addParam("banner", bannerImg);
                ActivityNavigator.startActivityWithParams(getContext(), WebViewDetailAct.class, paramsBean);
            }
        }

    }


    /**
     * Callbacks for exposure and click; both receive the banner that was bound by setdata.
     */
    public interface AdItemListener {
        void onItemShow( BannerADsResult.BannerImg bannerImg);

        void onItemClick( BannerADsResult.BannerImg bannerImg);
    }


}
