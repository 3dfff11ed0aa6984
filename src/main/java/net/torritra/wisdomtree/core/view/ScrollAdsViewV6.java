package net.torritra.wisdomtree.core.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.torritra.utils.ListUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.DensityUtils;
import net.torritra.widget.ScaleLayout;
import net.torritra.widget.flipper.MyFlipperView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.WebViewDetailActV6;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.download.ad.DownloadService;
import net.torritra.wisdomtree.core.net.ads.AdManager;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.AdOptimizeUtil;
import net.torritra.wisdomtree.core.utils.TargetNativeDispatcher;
import net.torritra.wisdomtree.core.utils.ViewTouchHelper;
import net.torritra.wisdomtree.core.utils.remedy_ad.AdExposureManager;
import net.torritra.wisdomtree.net.bean.BannerAdsNewResult;

/**
 * Carousel of banner ads whose height or width follows the scaleWidth:scaleHeight ratio; it stays
 * GONE until setAds receives at least one ad.
 */
public class ScrollAdsViewV6 extends FrameLayout {
    private final static String TAG = ScrollAdsViewV6.class.getSimpleName();
    private Context context;
    private MyFlipperView adContentView;
    private ImageButton closeButton;
    private int scaleHeight = 1;
    private int scaleWidth = 1;
    private boolean matchWidth = true;
    private List<BannerAdsNewResult.AdsInfo> adsInfoList = new ArrayList<BannerAdsNewResult.AdsInfo>();
    private int style;  //广告样式
    private CloseButtonClickListener closeButtonClickListener;
    private ScrollCurrentItemListener scrollListener;

    private AdClickListener adClickListener;
    private int remedyPosition;//补救位
    // 记录每个广告图片是否加载完成
    private int[] loadedFlags = null;
    private String pageTag;
    private int touchDownX;
    private int touchDownY;
    /**
     * 2 means flipping and 1 means stopped; it changes only when more than one page is shown, so a
     * single ad keeps the initial 2.
     */
    private int status = 2;

    public ScrollAdsViewV6(Context context) {
        super(context);
        init(context);
    }

    public ScrollAdsViewV6(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public int getStatus() {
        return status;
    }

    /**
     * The layout params set here are also reused for the flipper child, so both start as
     * match-parent width and wrap-content height.
     */
    private void init(Context context) {
        this.context = context;
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        adContentView = new MyFlipperView(context);
        adContentView.setLayoutParams(layoutParams);
        addView(adContentView);

        // Hidden until setAds has an ad to show, so an empty or null list never leaves a blank
        // banner on screen.
        setVisibility(GONE);

    }

    public void setCloseButtonView(int v) {
        if (closeButton != null) {
            closeButton.setVisibility(v);
        }
    }

    public void setScrollCurrentItemListener(ScrollCurrentItemListener listener) {
        this.scrollListener = listener;
    }

    public MyFlipperView getAdContentView() {
        return adContentView;
    }

    /**
     * 广告页隐藏关闭按钮点击事件
     */
    private View.OnClickListener hideClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ScrollAdsViewV6.this.setVisibility(View.GONE);
            if (closeButtonClickListener != null) {
                closeButtonClickListener.onCloseClick();
            }
        }
    };

    /**
     * A horizontal-dominant drag keeps the parent from intercepting, so swipes reach the flipper;
     * a vertical-dominant one hands the gesture back for scrolling. A tie (equal dx and dy) counts
     * as horizontal.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claim the gesture from the start, because the direction is not known until the
                // first move.
                getParent().requestDisallowInterceptTouchEvent(true);
                touchDownX = (int) ev.getX();
                touchDownY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                if (Math.abs(x - touchDownX) >= Math.abs(y - touchDownY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setCloseButtonClickLis(CloseButtonClickListener closeButtonClickListener) {
        this.closeButtonClickListener = closeButtonClickListener;
    }

    public void setAdClickListener(AdClickListener adClickListener) {
        this.adClickListener = adClickListener;
    }

    public void setAds(List<BannerAdsNewResult.AdsInfo> newList, int position) {
        setAds(newList, position, 1, 0);
    }

    public void setAds(List<BannerAdsNewResult.AdsInfo> newList, int position, int remedyPosition) {
        setAds(newList, position, 1, remedyPosition);
    }

    public void setAds(List<BannerAdsNewResult.AdsInfo> newList, int position, int style, int remedyPosition) {
        setAds(newList, position, style, remedyPosition, "");
    }

    /**
     * A null or empty list returns after clearing the old pages, leaving the previous adsInfoList,
     * loadedFlags and visibility in place. Any other list replaces all of them.
     */
    public void setAds(List<BannerAdsNewResult.AdsInfo> newList, int position, int style, int remedyPosition, String pageTag) {
        this.style = style;
        this.remedyPosition = remedyPosition;
        this.pageTag = pageTag;
        adContentView.removeAllViews();
        adContentView.setIsAnimation(true);
        int count = ListUtils.size(newList);
        if (ListUtils.size(newList) >= 1) {
            // setMaxViewCount is given the new count before any page is added.
            adContentView.setMaxViewCount(count);

            if (adsInfoList != null && adsInfoList.size() > 0) {
                adsInfoList.clear();
            }
            adsInfoList.addAll(newList);
            loadedFlags = null;
            // A fresh array of the new size, so flags from an earlier list cannot mark new ads as
            // loaded.
            loadedFlags = new int[adsInfoList.size()];
            if (loadedFlags.length > 0) {
                for (int i = 0; i < loadedFlags.length; i++) {
                    loadedFlags[i] = 0;
                }
            }
            // The second bound is always true because count equals newList.size().
            for (int i = 0; i < newList.size() && i <= count - 1; i++) {
                View view;
                if (style == 2) {
                    view = View.inflate(getContext(), R.layout.item_ads_view_v2, null);
                } else {
                    view = View.inflate(getContext(), R.layout.item_ads_view, null);
                }
                boolean hasLabel = false;
                if (newList.get(i).adType == 1) {
                    hasLabel = true;
                }
                if (newList.get(i).duration > 0) {
                    // Each ad with a positive duration overwrites the delay, so the last such ad
                    // in the list sets the delay for the whole carousel.
                    adContentView.setDelayMillis(newList.get(i).getScrollDuration());
                }
                bindAdView(view, i, hasLabel, true, (newList.get(i)).title);
                adContentView.addView(view);
            }

            // A single ad is shown without animation and is never flipped, which is why stopScroll
            // and startScroll skip it.
            if (ListUtils.size(newList) == 1) {
                adContentView.setIsAnimation(false);
            } else {
                adContentView.setCacheState(ListUtils.size(newList));
                adContentView.startFlipping();
            }
            if (ListUtils.size(newList) > 0) {
                // The first page is reported as shown right away, whether or not its image has
                // loaded; later pages are reported in onCurrentItemChanged.
                trackAdShow(0);
            }
            setVisibility(VISIBLE);
            setupFlipper(position);
        }
    }

    public void stopScroll() {
        if (adContentView.getChildCount() > 1) {
            adContentView.stopFlipping();
            status = 1;
        }
    }

    public void startScroll() {
        if (adContentView.getChildCount() > 1) {
            adContentView.startFlipping();
            status = 2;
        }
    }

    public void setupFlipper(int position) {
        if (adContentView != null) {
            // The map from the touch helper is read at tap time. Key 0 holds the down point and
            // key 1 the up point, each as an {x, y} pair copied onto the ad.
            final HashMap<Integer, String[]> map = ViewTouchHelper.getInstance().listenTouch(adContentView, false);
            adContentView.setOnSingletapFlipperListener(new MyFlipperView.OnSingletapFlipperListener() {

                @Override
                public void onSingleTap(int position) {
                    // A listener set from outside replaces all of the built-in jump handling and
                    // the click tracking.
                    if (adClickListener != null) {
                        adClickListener.onAdClick();
                    } else {
                        BannerAdsNewResult.AdsInfo adsInfo = adsInfoList.get(position);
                        if (adsInfo != null) {
                            if (App.getAppType() == 1) {
                                if (map.size() > 0) {
                                    String[] touchDown = map.get(0);
                                    adsInfo.downx = touchDown[0];
                                    adsInfo.downy = touchDown[1];
                                    String[] touchUp = map.get(1);
                                    adsInfo.upx = touchUp[0];
                                    adsInfo.upy = touchUp[1];
                                    adsInfo.reqts = String.valueOf(System.currentTimeMillis());
                                }
                                // A deep link takes priority over jumpType, and the countType == 2
                                // click report is skipped on this branch.
                                if (!TextUtils.isEmpty(adsInfo.deepLink)) {
                                    AdOptimizeUtil.getInstance().openDeepLink(getContext(), adsInfo);
                                } else {
                                    if (adsInfo.countType == 2) {
                                        AdManager.getInstance().reportAdsClick(getContext(), adsInfo);
                                    }
                                    if (adsInfo.jumpType == 2) {//native 跳转
                                        TargetNativeDispatcher.getInstance().dispatch(adsInfo.linkNative);
                                    } else if (adsInfo.jumpType == 3) {//下载
                                        Intent mIntent = DownloadService.buildDownloadIntent(adsInfo, "net.torritra.wisdomtree.core.download.start");
                                        context.startService(mIntent);
                                    } else if (adsInfo.jumpType == 4) {//下载
                                        AdOptimizeUtil.getInstance().startDownload(adsInfo, getContext());
                                    } else if (adsInfo.jumpType == 5) {//跳转小程序
                                        AdOptimizeUtil.getInstance().launchMiniProgram(adsInfo, context);
                                    } else if (adsInfo.isZhhArticle) {
                                        AdOptimizeUtil.getInstance().jumpToDetail(getContext(), adsInfo.link, adsInfo.commentType, adsInfo);
                                    } else {
                                        BundleParamsBean paramsbean = new BundleParamsBean();
                                        paramsbean.addParam("banner", adsInfo);
                                        ActivityNavigator.startActivityWithParams(getContext(), WebViewDetailActV6.class, paramsbean);
                                    }
                                }
                            } else {
                                if (adsInfo.countType == 2) {
                                    AdManager.getInstance().reportAdsClick(getContext(), adsInfo);
                                }
                                if (adsInfo.isZhhArticle) {
                                    AdOptimizeUtil.getInstance().jumpToDetail(getContext(), adsInfo.link, adsInfo.commentType, adsInfo);
                                } else {
                                    BundleParamsBean paramsbean = new BundleParamsBean();
                                    paramsbean.addParam("banner", adsInfo);
                                    ActivityNavigator.startActivityWithParams(getContext(), WebViewDetailActV6.class, paramsbean);
                                }
                            }
                            //广告点击统计
                            trackAdEvent(adsInfo, "点击");
                        }
                    }
                }

                @Override
                public View getNextView(int position) {
                    // next and pre are worked out but not used below; the view is bound to
                    // position itself.
                    int next = 0;
                    if (position + 1 < adsInfoList.size()) {
                        next = position + 1;
                    }
                    View itemView = View.inflate(getContext(), R.layout.item_ads_view, null);
                    boolean hasLabel = false;
                    if (adsInfoList.get(position).adType == 1) {
                        hasLabel = true;
                    }
                    bindAdView(itemView, position, hasLabel, true, adsInfoList.get(position).title);
                    return itemView;
                }

                @Override
                public View getPreviousView(int position) {
                    int pre = adsInfoList.size() - 1;
                    if (position - 1 >= 0) {
                        pre = position - 1;
                    }
                    View itemView = View.inflate(getContext(), R.layout.item_ads_view, null);
                    boolean hasLabel = false;
                    if (adsInfoList.get(position).adType == 1) {
                        hasLabel = true;
                    }
                    bindAdView(itemView, position, hasLabel, true, adsInfoList.get(position).title);
                    return itemView;
                }

                @Override
                public void bindView(View view, int position) {
                    // Wraps out-of-range positions: one past the end maps to 0 and -1 maps to the
                    // last ad.
                    int pos = position;
                    if (pos >= adsInfoList.size()) {
                        pos = 0;
                    } else if (pos < 0) {
                        pos = adsInfoList.size() - 1;
                    }
                    boolean hasLabel = false;
                    if (adsInfoList.get(pos).adType == 1) {
                        hasLabel = true;
                    }
                    bindAdView(view, pos, hasLabel, true, adsInfoList.get(pos).title);
                }

                @Override
                public void onCurrentItemChanged(int position) {
                    if (scrollListener != null) {
                        scrollListener.onItemSelected(position);
                    }
                    // The position is used as an index into loadedFlags without a bounds check, so
                    // it must be less than the size of adsInfoList.
                    if (adsInfoList.size() > 0 && loadedFlags[position] == 1) {
                        trackAdShow(position);
                    }
                }
            });
        }
    }

    /**
     * The view is tagged with its position. Title and label visibility are set here, and the image
     * load marks loadedFlags[position] when it finishes.
     */
    public void bindAdView(View view, final int position, boolean hasLabel, boolean hasTitle, String title) {
        view.setTag(position);
        ScaleLayout scaleLayout = view.findViewById(R.id.ad_layout);
        scaleLayout.setScale(scaleWidth, scaleHeight);
        ImageView adImageView = view.findViewById(R.id.ad_iv);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvLabel = view.findViewById(R.id.tv_label);
        // When there is no label the title is hidden too, but on client type 1 the block below can
        // show it again if a title is present.
        if (hasLabel) {
            tvLabel.setVisibility(VISIBLE);
        } else {
            tvLabel.setVisibility(GONE);
            tvTitle.setVisibility(GONE);
        }
        if (App.getAppType() == 1) {
            if (hasTitle) {
                if (!TextUtils.isEmpty(title)) {
                    tvTitle.setText(title);
                    tvTitle.setVisibility(View.VISIBLE);
                } else {
                    tvTitle.setVisibility(View.GONE);
                }
            } else {
                tvTitle.setVisibility(View.GONE);
            }
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        BannerAdsNewResult.AdsInfo adsInfo = adsInfoList.get(position);
        com.nostra13.universalimageloader.core.display.BitmapDisplayer display;
        if (adsInfo != null) {
            // Style 2 uses a 4dp rounded-corner displayer. Style 1 and any other style use the
            // same displayer.
            if (style == 1) {
                display = new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer();
            } else if (style == 2) {
                display = new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(DensityUtils.dipToPx(getContext(), 4.0f));
            } else {
                display = new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer();
            }
            if (adsInfo.picture != null && adsInfo.picture.length > 0 && !TextUtils.isEmpty(adsInfo.picture[0])) {
                ImageLoaderUtil.displayImage(adImageView, adsInfo.picture[0], ImageOptionsFactory.getInstance().getResourceDisplayerOptions(0, display), new ImageLoaderUtil.ImageLoadListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The length check covers a callback that arrives after setAds has swapped
                        // in a shorter list.
                        if (view != null && loadedFlags != null && loadedFlags.length > position) {
                            loadedFlags[position] = 1;
                        }
                    }

                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {

                    }
                });
            }
        }

    }

    /**
     * Sizes this view from one side and the ratio. For example, 1080px wide with scale 16:9 gives
     * 1080 * 9 / 16 = 607px tall. A scale side of 0 in the divisor would throw
     * ArithmeticException.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();
        if (matchWidth) {
            childWidthSize = getMeasuredWidth();
            childHeightSize = childWidthSize * scaleHeight / scaleWidth;
            //高度根据使用比例搜索
        } else {
            childHeightSize = getMeasuredHeight();
            childWidthSize = childHeightSize * scaleWidth / scaleHeight;
            //宽度根据使用比例搜索
        }
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY);
        // The ratio only takes effect through the child. With no child, the super call still gets
        // the exact derived specs.
        if (getChildCount() >= 1 && (scaleWidth >= 1 || scaleHeight >= 1)) {
            View child = getChildAt(0);
            if (child == null) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            child.measure(widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Takes effect on the next measure and bind; it does not request a layout itself.
     */
    public void setScale(int scaleWidth, int scaleHeight) {
        this.scaleWidth = scaleWidth;
        this.scaleHeight = scaleHeight;
    }

    public interface CloseButtonClickListener {
        void onCloseClick();
    }

    public interface ScrollCurrentItemListener {
        void onItemSelected(int position);
    }

    public interface AdClickListener {
        void onAdClick();
    }

    private void trackAdShow(int position) {
        if (App.getAppType() == 1) {
            // Each exposure is keyed by remedyPosition and the ad's adSign. An unexposed ad is
            // recorded and reported. An ad with expose type 2 is upgraded to a user exposure and
            // reported again. Any other exposed ad is not re-reported.
            boolean isExposed = AdExposureManager.getInstance().isExposed(remedyPosition, adsInfoList.get(position).adSign);
            int currentExposeType = AdExposureManager.getInstance().getExposeType(remedyPosition, adsInfoList.get(position).adSign);
            if (!isExposed || (isExposed && currentExposeType == 2)) {
                if (currentExposeType == 2) {
                    AdExposureManager.getInstance().upgradeToUserExposure(remedyPosition, adsInfoList.get(position).adSign);
                } else {
                    AdExposureManager.getInstance().recordUserExposure(remedyPosition, adsInfoList.get(position).adSign);
                }
                adsInfoList.get(position).reqts = String.valueOf(System.currentTimeMillis());
                AdManager.getInstance().reportAdsExposure(getContext(), adsInfoList.get(position));
            }
        }
        //广告展示统计
        trackAdEvent(adsInfoList.get(position), "展示");
    }

    public void trackAdEvent(BannerAdsNewResult.AdsInfo adsInfo, String eventType) {
        boolean isMember = App.getUserInfo() != null && App.getUserInfo().is_member == 1;
        String plate_name = "";
        // Group codes other than these three leave plate_name empty.
        if (TextUtils.equals(adsInfo.groupCode, "group_find_banner")) {
            plate_name = "发现";
        } else if (TextUtils.equals(adsInfo.groupCode, "group_class_banner")) {
            plate_name = "班级圈";
        } else if (TextUtils.equals(adsInfo.groupCode, "group_check_banner")) {
            plate_name = "考勤";
        }
        // Ad type 1 is labelled as an ad; every other type is labelled as an activity.
        String bannerType=adsInfo.adType==1?"广告":"活动";
        SCHelperUtil.getInstance().track_advert(getContext(),
                TextUtils.isEmpty(adsInfo.adSign) ? "" : adsInfo.adSign, "", "Banner", bannerType, "图文", eventType, isMember, plate_name);

    }
}
