package net.torritra.wisdomtree.core.view.ad_view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import net.torritra.widget.DensityUtils;
import net.torritra.widget.ScaleLayout;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.VipWebViewAct;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.net.ads.AdManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.PaymentAppHelper;
import net.torritra.wisdomtree.core.utils.TargetNativeDispatcher;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.wisdomtree.net.bean.BannerADsResult;

/**
 * Looping pager: the adapter is wrapped with one extra page on each side, so with n real items
 * adapter position p shows item p - 1, position 0 shows the last item and position n + 1 shows the
 * first.
 */
public class BannerADCyclePager<T> extends ViewPager {
    private Context context;
    private Timer timer;
    private FixedScroller scroller = null;
    private int scrollDurationFactor;
    private List<T> bannerList = null;
    private boolean autoPlaying;
    private long intervalMs;
    private int dotIndex;
    private LinearLayout dotLayout;

    private int scaleHeight = 1;
    private int scaleWidth = 1;

    private float downX;
    private float downY;
    private long downTime;
    private int[] loadedFlags = null;
    private Set<String> exposedIds = new HashSet<String>();
    private PagerItemListener listener = null;

    public BannerADCyclePager(Context context) {
        super(context);
        this.context = context;
        initScroller();
    }

    public BannerADCyclePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initScroller();
    }

    /**
     * Has no effect when reflection in initScroller failed and scroller stayed null.
     */
    private void setScrollDurationFactor(double scrollFactor) {
        if (null != scroller) {
            scroller.setDurationFactor(scrollFactor);
        }
    }

    /**
     * Width-to-height ratio used by onMeasure and bindItem; the defaults 1:1 give a square pager.
     */
    public void setScale(int w, int h) {
        this.scaleWidth = w;
        this.scaleHeight = h;
    }

    /**
     * <li>description:数据更新
     * <li>@param data
     * 
     */
    public void setData(final Context context, final List<T> data, final int scrollFactor, int intervalMs, PagerItemListener listener) {
        // The list is kept, not copied, and bindItem casts each element to BannerImg.
        bannerList = null;
        bannerList = data;
        this.listener = listener;

        loadedFlags = null;
        // One flag per real item; 1 means its image finished loading, which onPageLoaded requires
        // before reporting an exposure.
        loadedFlags = new int[bannerList.size()];
        if (loadedFlags.length > 0) {
            for (int i = 0; i < loadedFlags.length; i++) {
                loadedFlags[i] = 0;
            }
        }

        scrollDurationFactor = scrollFactor;
        PagerAdapter banneradapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View itemView = View.inflate(context, R.layout.item_banner_ad_view, null);
                BannerADCyclePager.this.bindItem(itemView, position);
                container.addView(itemView);
                return itemView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };

        setAdapter(banneradapter);
        // Cleared after the new adapter is set, so ids exposed from the previous data can be
        // reported again.
        exposedIds.clear();

        if (intervalMs > 0) {
            stopAutoScroll();
            startAutoScroll(intervalMs);
        }

    }

    /**
     * Dots are added without clearing dotlay first, so calling this twice on one layout leaves
     * duplicate dots. Fewer than 2 items hides the row.
     */
    public void initDots(Context context, int dotBg, LinearLayout dotlay, int size) {
        dotLayout = dotlay;
        if (size < 2) {
            dotlay.setVisibility(GONE);
        } else {
            dotlay.setVisibility(VISIBLE);
            for (int i = 0; i < size; i++) {
                ImageView dot = new ImageView(context);
                dot.setBackgroundResource(dotBg);
                if (i == 0) {
                    dot.setEnabled(true);
                } else {
                    dot.setEnabled(false);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.rightMargin = DensityUtils.dp2px(context, 8.0F);
                dotlay.addView(dot, params);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        int width = getMeasuredWidth();
        // Height follows the width by the set ratio, e.g. width 1080 at 2:1 gives 540. Integer
        // division truncates.
        int height = width * scaleHeight / scaleWidth;
        int width_MeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int height_MeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        // With no children yet the pager is still given the ratio size.
        if (getChildCount() < 1 || (scaleWidth < 1 && scaleHeight < 1)) {
            super.onMeasure(width_MeasureSpec, height_MeasureSpec);
            return;
        }
        View firstChild = getChildAt(0);

        if (firstChild == null) {
            super.onMeasure(width_MeasureSpec, height_MeasureSpec);
            return;
        }
        firstChild.measure(width_MeasureSpec, height_MeasureSpec);
        super.onMeasure(width_MeasureSpec, height_MeasureSpec);
    }

    /**
     * <li>description:开始自动滚动
     * <li>@param intervalMs
     * 
     */
    public void startAutoScroll(long intervalMs) {
        if (intervalMs < 1)
            return;
        this.intervalMs = intervalMs;
        autoPlaying = true;
        // getCount here is the wrapped count, so subtracting 2 gives the real item count; auto
        // scroll needs at least 2 real items.
        int size = getAdapter().getCount();
        size = size - 2;
        if (size < 2)
            return;
        // A new Timer is created on each call, so callers stop the previous one first, as
        // onTouchEvent does.
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setCurrentItem(getCurrentItem() + 1);
                    }
                });

            }
        };
        // First advance comes after one full interval, then repeats every interval.
        timer.schedule(task, intervalMs, intervalMs);
    }

    public void stopAutoScroll() {
        if (null != timer) {
            timer.cancel();
        }
        timer = null;
        autoPlaying = false;
    }

    public void setPageTransformer(ViewPager.PageTransformer transformer) {
        super.setPageTransformer(true, transformer);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Goes through the overridden addOnPageChangeListener, so a PageChangeWrapper with a null
        // delegate is added on every setAdapter call.
        addOnPageChangeListener(new SimpleOnPageChangeListener());
        super.setAdapter(new WrapperPagerAdapter(adapter));
        // Starts on wrapped page 1, which is real item 0.
        super.setCurrentItem(1, false);
    }

    @Override
    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        super.addOnPageChangeListener(new PageChangeWrapper(listener));
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downTime = SystemClock.uptimeMillis();
                // Touch pauses auto scroll; UP or CANCEL restarts it with the last interval.
                if (autoPlaying) {
                    stopAutoScroll();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (!autoPlaying) {
                    startAutoScroll(intervalMs);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Doubles scroll duration for the settle after a finger lift; onPageSelected
                // restores the configured factor.
                setScrollDurationFactor(2);
                if (!autoPlaying) {
                    startAutoScroll(intervalMs);
                }
                float x = ev.getX();
                float y = ev.getY();
                // Shadows the downTime field; it holds the lift time and is compared with
                // this.downTime.
                long downTime = SystemClock.uptimeMillis();
                // 短距离、短时间的抬起视为点击
                if (Math.abs(x - downX) < 15 && Math.abs(y - downY) < 15 && downTime - this.downTime < 500) {
                    int realPosition = getCurrentItem();
                    // Converts the wrapped page to the real item index.
                    realPosition = realPosition - 1;
                    handleClick(realPosition);
                }
                break;
        }

        return super.onTouchEvent(ev);
    }

    /**
     * 反射
     */
    private void initScroller() {
        try {
            // Swaps in a scroller whose durations can be scaled. These private ViewPager field
            // names are looked up by name; if lookup fails the exception is swallowed and the
            // default scroller stays.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);

            this.scroller = new FixedScroller(getContext(), (Interpolator) interpolator.get(null));
            scroller.set(this, this.scroller);
        } catch (Exception e) {
        }
    }

    public class FixedScroller extends Scroller {
        private double scaleFactor = 1;

        public FixedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public void setDurationFactor(double dutationScale) {
            this.scaleFactor = dutationScale;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // A factor of 6 turns a 250 ms scroll into 1500 ms.
            super.startScroll(startX, startY, dx, dy, (int) (duration * scaleFactor));
        }
    }

    public class WrapperPagerAdapter extends PagerAdapter {
        private PagerAdapter innerAdapter;

        public WrapperPagerAdapter(PagerAdapter adapter) {
            this.innerAdapter = adapter;
        }

        @Override
        public int getCount() {
            // One padding page before and after the real items; none when there are no items.
            return innerAdapter.getCount() == 0 ? 0 : innerAdapter.getCount() + 2;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            int innerCount = innerAdapter.getCount();
            // With 3 real items (wrapped count 5): 0 to 2, 1 to 0, 2 to 1, 3 to 2, 4 to 0.
            int realPosition = position == getCount() - 1 ? 0 : (position == 0 ? innerCount - 1 : position - 1);
            return innerAdapter.instantiateItem(container, realPosition);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The wrapped position is passed on unmapped; the inner adapter only removes the view
            // object and ignores the position.
            innerAdapter.destroyItem(container, position, object);
        }
    }

    public class PageChangeWrapper implements ViewPager.OnPageChangeListener {
        private ViewPager.OnPageChangeListener delegate;
        private int currentPage;

        public PageChangeWrapper(ViewPager.OnPageChangeListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (delegate != null) {
                delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            this.currentPage = position;

            if (delegate != null) {
                delegate.onPageSelected(position);
            }

            // The padding pages map to their real twins so dot and exposure indexes stay within
            // 0..n-1.
            if (position == getAdapter().getCount() - 1) {
                position = 1; // 注意这里需要写为1，否则小圆点会越界
            } else if (position == 0) {
                position = getAdapter().getCount() - 2; // 注意这里必须是count-2，否则小圆点会越界
            }

            View flags = null;

            if (null != dotLayout) {
                flags = dotLayout.getChildAt(dotIndex); // 上一个选中的小圆点
            }

            LinearLayout.LayoutParams params_flags = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params_flags.rightMargin = DensityUtils.dp2px(context, 8.0F);

            if (null != flags) {
                flags.setLayoutParams(params_flags);
                flags.setEnabled(false);
            }

            if (null != dotLayout) {
                flags = dotLayout.getChildAt(position - 1); // 当前选中的小圆点
            }

            if (null != flags) {
                flags.setLayoutParams(params_flags);
                flags.setEnabled(true);
            }

            dotIndex = position - 1; // 重新设置position的值

            // Restores the auto scroll duration after an UP that set it to 2.
            BannerADCyclePager.this.setScrollDurationFactor(scrollDurationFactor);

            // position - 1 is the real index here.
            onPageLoaded(position - 1);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Once the scroll state changes after landing on a padding page, the pager jumps
            // without animation to the matching real page, making the loop seamless.
            if (this.currentPage == getAdapter().getCount() - 1) {
                BannerADCyclePager.this.setCurrentItem(1, false);
            } else if (this.currentPage == 0) {
                BannerADCyclePager.this.setCurrentItem(getAdapter().getCount() - 2, false);
            }

            if (delegate != null) {
                delegate.onPageScrollStateChanged(state);
            }
        }
    }

    public void bindItem(View itemView, final int position) {
        ScaleLayout relayout = (ScaleLayout) itemView.findViewById(R.id.ad_layout);
        relayout.setScale(scaleWidth, scaleHeight);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.ad_iv);
        TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_title);

        // position is the real index supplied by WrapperPagerAdapter.
        BannerADsResult.BannerImg bannerItem = (BannerADsResult.BannerImg) bannerList.get(position);

        // 广告Item显示
        if (bannerItem.adType == 1) {
            itemView.findViewById(R.id.tv_label).setVisibility(View.VISIBLE);
        } else {
            itemView.findViewById(R.id.tv_label).setVisibility(View.GONE);
        }

        if (App.getAppType() == 1) {
            if (!TextUtils.isEmpty(bannerItem.title)) {
                tvTitle.setText(bannerItem.title);
                itemView.findViewById(R.id.ll_ad).setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.VISIBLE);
            } else {
                itemView.findViewById(R.id.ll_ad).setVisibility(View.GONE);
                tvTitle.setVisibility(View.GONE);
            }
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        // The null check comes after bannerItem has already been dereferenced above.
        if (null != bannerItem) {
            ImageLoaderUtil.displayImage(imageView, bannerItem.url, ImageOptionsFactory.getInstance().getResourceDisplayerOptions(0, new SimpleBitmapDisplayer()), new ImageLoaderUtil.ImageLoadListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View loadedImage, Bitmap loadedBitmap) {
                    if (loadedImage != null) {
                        // The length check guards against a late callback after setData replaced
                        // the list with a shorter one.
                        if (loadedFlags != null && loadedFlags.length > position) {
                            // 显示成功
                            loadedFlags[position] = 1;
                        }
                    }
                }

                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {

                }
            });
        }
    }

    /**
     * realPosition is a real item index, already mapped from the wrapped page.
     */
    public void handleClick(int realPosition) {
        BannerADsResult.BannerImg bannerItem = (BannerADsResult.BannerImg) bannerList.get(realPosition);
        if (listener != null) {
            listener.onItemClick(bannerItem);
        }
        if (bannerItem.type == 1) {
            if (bannerItem.is_pay == 0) {

                if (App.getAppType() == 1) {
                    if (bannerItem.countType == 2) {
                        AdManager.getInstance().reportBannerClick(getContext(), bannerItem);
                    }
                    if (!TextUtils.isEmpty(bannerItem.deepLink)) {
                        // 跳第三方App
                        Intent jumpIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerItem.deepLink));
                        if (PaymentAppHelper.canHandleIntent(getContext(), jumpIntent)) {
                            getContext().startActivity(jumpIntent);
                        } else {
                            BundleParamsBean paramsBean = new BundleParamsBean();
                            paramsBean.addParam("banner", bannerItem);
                            ActivityNavigator.startActivityWithParams(getContext(), WebViewDetailAct.class, paramsBean);
                        }

                    } else if (bannerItem.jumpType == 2) {
                        // TargetNative跳转分发
                        TargetNativeDispatcher.getInstance().dispatch(bannerItem.targetNative);
                    } else {
                        BundleParamsBean paramsBean = new BundleParamsBean();
                        paramsBean.addParam("banner", bannerItem);
                        ActivityNavigator.startActivityWithParams(getContext(), WebViewDetailAct.class, paramsBean);
                    }
                } else {
                    BundleParamsBean paramsBean = new BundleParamsBean();
                    paramsBean.addParam("banner", bannerItem);
                    ActivityNavigator.startActivityWithParams(getContext(), WebViewDetailAct.class, paramsBean);
                }

            } else if (bannerItem.is_pay == 1 && App.getUserInfo() != null) {
                BundleParamsBean paramsBean = new BundleParamsBean();
                paramsBean.addParam("web_url", bannerItem.target);
                paramsBean.addParam("is_member", App.getUserInfo().is_member);
                paramsBean.addParam("year", bannerItem.year);
                paramsBean.addParam("month", bannerItem.month);
                ActivityNavigator.startActivityWithParams(context, VipWebViewAct.class, paramsBean);
            }
        } else if (bannerItem.type == 2) {
        }
    }

    public void onPageLoaded(int postion) {
        if (bannerList.size() > 0) {
            // A page selected before its image loaded is not reported; it is reported on a later
            // selection once the flag is set.
            if (loadedFlags[postion] == 1) {
                reportExposure(postion);
            }
        }

    }

    private void reportExposure(int postion) {
        BannerADsResult.BannerImg bannerItem = (BannerADsResult.BannerImg) bannerList.get(postion);

        // Deduplicates by banner id, so two items sharing an id are reported only once per
        // setData.
        if (exposedIds.contains(bannerItem.id)) {
            return;
        } else {
            exposedIds.add(bannerItem.id);
        }

        if (null != listener) {
            listener.onItemShow((BannerADsResult.BannerImg) bannerList.get(postion));
        }
        // onItemShow fires for every first exposure, but the server report happens only when
        // is_exposure is 1.
        if (1 == bannerItem.is_exposure) {
            AdManager.getInstance().reportBannerExposure(getContext(), bannerItem);
        }
    }

    public interface PagerItemListener {
        void onItemShow(BannerADsResult.BannerImg bannerImg);

        void onItemClick(BannerADsResult.BannerImg bannerImg);
    }
}
