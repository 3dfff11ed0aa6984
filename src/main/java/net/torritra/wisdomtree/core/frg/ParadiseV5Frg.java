package net.torritra.wisdomtree.core.frg;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.DateUtils;
import net.torritra.utils.DateUtils2;
import net.torritra.utils.DeviceUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.scrollpager.AutoScrollViewPagerDot;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.net.ads.AdManager;
import net.torritra.wisdomtree.core.utils.CallbackRegistry;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.view.ScrollAdsView;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BannerADsResult;
import net.torritra.wisdomtree.net.bean.SchoolParadiseRequest;
import net.torritra.wisdomtree.net.bean.SchoolParadiseResult;
import net.torritra.wisdomtree.net.security.CacheUtils;

/** 学习乐园 */
public abstract class ParadiseV5Frg<T> extends BaseFrg implements PullToRefreshView.OnHeaderRefreshListener , ScrollAdsView.ScrollCurrentItemListener {
    private LinearLayout contentLayout;
    public final int styleDefault = 1;
    public final int styleAlt = 2;

    private FrameLayout adsRootLayout;
    private ScrollAdsView scrollAdsView;
    private AutoScrollViewPagerDot scrollDotView;

    CountDownTimer countDownTimer;

    private PullToRefreshView refreshView;

    public int childTextSize = -1;

    public int newCount = 0;

    @Override
    public int contentView() {
        return R.layout.frg_paradise_v5;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(R.string.learn);

        contentLayout = (LinearLayout) findViewById(R.id.paradise_content_layout);

        refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setRefreshFooterState(false);

        adsRootLayout = (FrameLayout) findViewById(R.id.fl_ScrollAdsView_root);
        scrollAdsView = (ScrollAdsView) findViewById(R.id.paradise_autoScrollView);//广告位
        scrollAdsView.setScale(720,259);
        scrollAdsView.getAdContentView().setDelayMillis(3500);
        scrollAdsView.setVisibility(View.VISIBLE);
        scrollAdsView.setScrollCurrentItemListener(this);
        try {
            scrollAdsView.setBackgroundResource(R.drawable.circle_ads_def);
        }catch(OutOfMemoryError e){//背景有时可能会溢出
        }
        scrollDotView = (AutoScrollViewPagerDot)findViewById(R.id.autoScrollViewDot);

        loadCache();
        loadData(false);
    }

    public abstract String getApiPath();

    public abstract String getCacheKey();

    private void saveCache(ArrayList<ArrayList<SchoolParadiseResult.Datainfo>> data) {
        if (App.getUserInfo() == null) return;

        CacheUtils.save(mContext, getCacheKey(), data);
    }

    private void loadCache() {
        // Cached groups are rendered before the network request, so the screen is not empty while
        // loading; each cached group reuses the existing child layout at the same index, or a new
        // one is inflated when there are fewer groups on screen.
        ArrayList<ArrayList<SchoolParadiseResult.Datainfo>> data = (ArrayList<ArrayList<SchoolParadiseResult.Datainfo>>) CacheUtils.read(mContext, getCacheKey(), new com.google.gson.reflect.TypeToken<ArrayList<ArrayList<SchoolParadiseResult.Datainfo>>>(){}.getType());
        if (ListUtils.size(data) > 0) {
            for(int i = 0;i < data.size();i++) {
                LinearLayout groupLayout = null;
                if (contentLayout.getChildCount() > i) {
                    groupLayout = (LinearLayout)contentLayout.getChildAt(i);
                }
                renderGroups(groupLayout, (ArrayList<T>) data.get(i), styleAlt);
            }
            // Groups beyond the cached count are dropped, so the number of group layouts always
            // equals the number of cached groups.
            if (contentLayout.getChildCount() > ListUtils.size(data)) {
                contentLayout.removeViews(ListUtils.size(data), contentLayout.getChildCount() - ListUtils.size(data));
            }

            // newCount here has been incremented by renderGroups for each item with is_new > 0
            // during the loop above, so the listener receives the badge total derived from the
            // cached data.
            if (CallbackRegistry.getInstance().getMainCallback() != null) {
                CallbackRegistry.getInstance().getMainCallback().onResult(6, newCount);
            }
        }
    }

    public void loadData(final boolean isOnlyAds) {
        // The full loading frame is shown only when nothing is rendered yet; with cached groups on
        // screen the refresh happens silently.
        if (contentLayout.getChildCount() == 0) {
            showLoadingFrame(LOADING_FRAME_LOADING);
        }
        SchoolParadiseRequest mParadiseRequest = new SchoolParadiseRequest();
        // App.getUserInfo() is dereferenced without a null check, so this must only run with a
        // logged-in user.
        mParadiseRequest.user_id = App.getUserInfo().user_id;
        // school_id and type are sent only for client type 3; other clients send just user_id.
        if(App.getAppType()==3){
            mParadiseRequest.school_id =App.getUserInfo().school_id;
            mParadiseRequest.type = App.getAppType();
        }

        RequestManager.getInstance().request(mContext, getApiPath(), mParadiseRequest, SchoolParadiseResult.class, new ResponseCallback<SchoolParadiseResult>() {
                    @Override
                    public void onSuccess(SchoolParadiseResult result) {
                        dismissLoadingFrame();
                        refreshView.onHeaderRefreshComplete(DateUtils2.formatNow("HH:mm"));

                        // 加载广告位
                        loadBannerAds();

                        refreshView.onHeaderRefreshComplete(DateUtils2.formatNow("HH:mm"));

                        // The counter is reset before rendering because renderGroups adds to it
                        // for every new item; without the reset, each refresh would add to the
                        // previous total.
                        newCount = 0;
                        // An empty or missing data list leaves the current groups and cache
                        // untouched, so a blank response does not wipe the screen.
                        if (ListUtils.size(result.data) > 0) {
                            saveCache(result.data);
                            for(int i = 0;i < result.data.size();i++) {
                                LinearLayout groupLayout = null;
                                if (contentLayout.getChildCount() > i) {
                                    groupLayout = (LinearLayout)contentLayout.getChildAt(i);
                                }
                                renderGroups(groupLayout, (ArrayList<T>) result.data.get(i), styleAlt);
                            }
                            if (contentLayout.getChildCount() > ListUtils.size(result.data)) {
                                contentLayout.removeViews(ListUtils.size(result.data), contentLayout.getChildCount() - ListUtils.size(result.data));
                            }
                        }

                        if (CallbackRegistry.getInstance().getMainCallback() != null) {
                            CallbackRegistry.getInstance().getMainCallback().onResult(6, newCount);
                        }
                    }

                    @Override
                    public void onError(int requestId, Object error) {
                        dismissLoadingFrame();
                        refreshView.onRefreshComplete();
                    }
                }
        );
    }

    /***
     * 加载广告位
     * **/
    private void loadBannerAds(){
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            DisplayMetrics displayMetrics = DeviceUtils.getDisplayMetrics(mContext);
            // Height keeps the 720:259 banner ratio set on scrollAdsView; for example a 1080 px
            // wide screen requests "1080x388" (1080 * 259 / 720 = 388, integer division).
            String widthAndheight = displayMetrics.widthPixels + "x" + displayMetrics.widthPixels * 259 / 720;

            AdManager.getInstance().loadBannerAds(getActivity(), 5, new ResponseCallback<BannerADsResult>() {
                @Override
                public void onSuccess(BannerADsResult result) {
                    // 设置广告位
                    if (ListUtils.size(result.pics) > 0) {
                        adsRootLayout.setVisibility(View.VISIBLE);
                        setAds(result.pics);
                    } else {
                        // The whole banner frame, dots included, is hidden when no pictures come
                        // back.
                        adsRootLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(int requestId, Object error) {

                }
            }, widthAndheight);
        }
    }

    /**
     * Dot count and current page follow the ad view's current index, so the indicator matches the
     * ad pager after new pictures are set.
     */
    private void setAds(List<BannerADsResult.BannerImg> picList) {
        scrollAdsView.setAds(picList,2);
        scrollDotView.setDotCount(ListUtils.size(picList));
        scrollDotView.setCurrentPage(scrollAdsView.getAdContentView().getCrruentId());
        scrollDotView.setDotCount(ListUtils.size(picList));
        scrollDotView.setCurrentPage(scrollAdsView.getAdContentView().getCrruentId());
    }

    /**
     * Reconciles one group layout with a data list by position: a child whose title, url, desc,
     * type and icon all match is updated in place; otherwise it is removed and a new child is
     * inflated at the same index. A null groupLayout means a new group is inflated and appended.
     * Null data leaves the group untouched.
     */
    public void renderGroups(LinearLayout groupLayout, ArrayList<T> datainfoList, int style) {
        if (datainfoList == null) return;
        int dataSize = ListUtils.size(datainfoList);

        if (groupLayout == null) {
            groupLayout = (LinearLayout)View.inflate(mContext, R.layout.item_settings_group_v3, null);
            contentLayout.addView(groupLayout);

            if (style == styleAlt) {
                groupLayout.setBackgroundResource(R.drawable.bg_dynamic_with_space_white);
            }
        }

        for(int i = 0;i < dataSize;i++) {
            T data = datainfoList.get(i);
            // Every item with is_new > 0 adds to newCount whether or not its view is reused, so
            // callers must reset newCount before a full pass.
            if (data instanceof SchoolParadiseResult.Datainfo && ((SchoolParadiseResult.Datainfo) data).is_new > 0) {
                newCount++;
            }

            if (groupLayout.getChildCount() > i) {
                View childLayout = groupLayout.getChildAt(i);

                boolean isEnable = true;

                // Reused children are expected to carry a Datainfo tag set by addItemView; data is
                // cast to Datainfo here regardless of T.
                SchoolParadiseResult.Datainfo old = (SchoolParadiseResult.Datainfo)childLayout.getTag();
                SchoolParadiseResult.Datainfo fresh = (SchoolParadiseResult.Datainfo)data;

                if (!TextUtils.equals(fresh.title, old.title) || !TextUtils
                        .equals(fresh.url, old.url) || !TextUtils
                        .equals(fresh.desc, old.desc) || fresh.type != old.type || !TextUtils
                        .equals(fresh.icon, old.icon)) {
                    isEnable = false;
                }

                boolean isHide = fresh.is_new == 0;

                if (isEnable) {
                    childLayout.setTag(data);

                    // When the list has grown past the current children, the former last child
                    // gets a bottom divider because it no longer ends the group.
                    if (i == groupLayout.getChildCount() - 1 && groupLayout.getChildCount() < datainfoList.size()) {
                        childLayout.findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
                    }

                    LinearLayout redLayout = (LinearLayout) childLayout.findViewById(R.id.red_layout);
                    LinearLayout redMessageLayout = (LinearLayout) childLayout.findViewById(R.id.red_message_layout);
                    TextView tv_message_number = (TextView) childLayout.findViewById(R.id.tv_message_number);

                    if (isHide) {
                        redLayout.setVisibility(View.GONE);
                        redMessageLayout.setVisibility(View.GONE);
                    } else {
                        if (fresh.new_num > 0) {
                            //红点
                            redMessageLayout.setVisibility(View.VISIBLE);
                            tv_message_number.setText("" + fresh.new_num);

                            redLayout.setVisibility(View.GONE);
                        } else {
                            redLayout.setVisibility(View.VISIBLE);
                            redMessageLayout.setVisibility(View.GONE);
                        }
                    }

                    setSubheading(childLayout,fresh.desc);
                    TextView subheadings = (TextView)childLayout.findViewById(R.id.subheadings);
                    if(fresh.is_time == 1){//倒计时
                        // A countdown starts only when end_time is present and start_time is not
                        // the empty string; otherwise the subheading is cleared and the shared
                        // timer is cancelled.
                        if (!TextUtils.isEmpty(fresh.end_time) && !TextUtils.equals(fresh.end_time, "") && !TextUtils.equals(fresh.start_time, "")) {
                            subheadings.setVisibility(View.VISIBLE);

                            Drawable drawable= getResources().getDrawable(R.drawable.time);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            subheadings.setCompoundDrawables(drawable, null, null, null);
                            subheadings.setCompoundDrawablePadding(5);
                            subheadings.setTextColor(getResources().getColor(R.color.color_fd8560));
                            startCountDown(subheadings,fresh.end_time,fresh.start_time);
                        }else{
                            subheadings.setText("");
                            subheadings.setCompoundDrawables(null, null, null, null);
                            if(countDownTimer!=null){
                                countDownTimer.cancel();
                            }
                        }
                    }
                    // A matching child is fully updated, so the removal and re-inflation below are
                    // skipped.
                    continue;
                }
                groupLayout.removeViewAt(i);
            }
            addItemView(groupLayout, i, data, i == datainfoList.size() - 1);
        }
        // Children past the data size are removed so the group shows exactly dataSize items.
        if (groupLayout.getChildCount() > dataSize) {
            groupLayout.removeViews(dataSize, groupLayout.getChildCount() - dataSize);
        }
    }

    private void addItemView(LinearLayout parent, int index, T data, boolean isLastItem) {
        LinearLayout childLayout =(LinearLayout) View.inflate(mContext, R.layout.item_paradise_child, null);
        TextView subheadings = (TextView)childLayout.findViewById(R.id.subheadings);
        final TextView title = (TextView) childLayout.findViewById(R.id.title);
        ImageView imageView = (ImageView) childLayout.findViewById(R.id.iv_left);
        LinearLayout redLayout = (LinearLayout) childLayout.findViewById(R.id.red_layout);
        LinearLayout redMessageLayout = (LinearLayout) childLayout.findViewById(R.id.red_message_layout);
        TextView tv_message_number = (TextView) childLayout.findViewById(R.id.tv_message_number);

        // childTextSize defaults to -1, which keeps the layout's own title size; any positive
        // value is applied in dip.
        if (childTextSize > 0) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, childTextSize);
        }

        // 底边的线
        if (!isLastItem) {
            childLayout.findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
        }

        // Item content, its tag and the badges are set only for Datainfo; the click handler still
        // casts the tag to Datainfo.
        if (data instanceof SchoolParadiseResult.Datainfo) {
            SchoolParadiseResult.Datainfo itemData = (SchoolParadiseResult.Datainfo) data;
            title.setText(itemData.title);
            if (!TextUtils.isEmpty(itemData.icon)) {
                ImageLoaderUtil.displayImage(imageView,  itemData.icon, ImageOptionsFactory.getInstance()
                        .getResourceDisplayerOptions(0, new SimpleBitmapDisplayer()));
            }else{
                imageView.setVisibility(View.GONE);
            }

            if (itemData.is_new == 0) {
                redLayout.setVisibility(View.GONE);
                redMessageLayout.setVisibility(View.GONE);
            } else {
                if (itemData.new_num > 0) {
                    //红点
                    redMessageLayout.setVisibility(View.VISIBLE);
                    tv_message_number.setText("" + itemData.new_num);

                    redLayout.setVisibility(View.GONE);
                } else {
                    redLayout.setVisibility(View.VISIBLE);
                    redMessageLayout.setVisibility(View.GONE);
                }
            }

            // A desc is shown right-aligned; an empty desc leaves the subheading as inflated.
            if(!TextUtils.isEmpty(itemData.desc)){
                setSubheading(childLayout, itemData.desc);
                alignSubheadingRight(childLayout);
            }
            if(itemData.is_time == 1){//倒计时
                if (!TextUtils.isEmpty(itemData.end_time) && !TextUtils.equals(itemData.end_time,"") && !TextUtils.equals(itemData.start_time,"")) {
                    subheadings.setVisibility(View.VISIBLE);
                    Drawable drawable= getResources().getDrawable(R.drawable.time);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    subheadings.setCompoundDrawables(drawable, null, null, null);
                    subheadings.setCompoundDrawablePadding(5);
                    subheadings.setTextColor(getResources().getColor(R.color.color_fd8560));
                    startCountDown(subheadings,itemData.end_time,itemData.start_time);
                }
            }

            childLayout.setTag(data);
        }
        // Clearing a badge sets is_new to 0 on the tagged item, so it is counted at most once; the
        // listener is told only when the count reaches zero.
        childLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchoolParadiseResult.Datainfo datainfo = (SchoolParadiseResult.Datainfo)v.getTag();
                LinearLayout redLayout = (LinearLayout) v.findViewById(R.id.red_layout);
                LinearLayout redMessageLayout = (LinearLayout) v.findViewById(R.id.red_message_layout);

                if(datainfo.is_new > 0) {
                    // The numbered badge is hidden when new_num > 0; otherwise the plain red dot
                    // is hidden.
                    if (redMessageLayout == null ||  datainfo.new_num <= 0) {
                        if (redLayout != null) {
                            redLayout.setVisibility(View.GONE);
                        }
                    } else {
                        redMessageLayout.setVisibility(View.GONE);
                    }

                    datainfo.is_new = 0;
                    newCount--;
                    if (CallbackRegistry.getInstance().getMainCallback() != null && newCount == 0) {
                        CallbackRegistry.getInstance().getMainCallback().onResult(6, 0);
                    }
                }

                onItemClick(v);
            }
        });
        parent.addView(childLayout, index);
    }

    /**
     * Runs one countdown of end_time minus start_time. Only one timer exists for the fragment, so
     * starting another cancels the previous one even if it belongs to a different item. If end
     * precedes start, a toast is shown and any running timer is kept.
     */
    public void startCountDown(final TextView subheadings, String end_time, String start_time) {

        long countDownIntnum = DateUtils.parseToMillis(end_time);
        long countDownIntcurrentSystemTime = DateUtils.parseToMillis(start_time);

        if (countDownIntnum < countDownIntcurrentSystemTime) {
            Toast.makeText(mContext, "日期已经过期了", Toast.LENGTH_SHORT)
                    .show();
        } else {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            long countDownIntendnum = countDownIntnum - countDownIntcurrentSystemTime;
            /**
             * 倒计时
             */
            countDownTimer = new CountDownTimer(countDownIntendnum, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    subheadings.setText(net.torritra.utils.DateUtils.formatClock(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    subheadings.setVisibility(View.GONE);
                }
            };
            countDownTimer.start();
        }
    }


    public abstract void onItemClick(View v);

    public void setSubheading(View layout,String des) {
        if (layout != null) {
            TextView subheadings = (TextView)layout.findViewById(R.id.subheadings);
            if (subheadings != null) {
                subheadings.setText(des);
            }
        }
    }

    public void alignSubheadingRight(View layout) {
        if (layout != null) {
            TextView subheadings = (TextView)layout.findViewById(R.id.subheadings);
            if (subheadings != null) {
                subheadings.setGravity(Gravity.RIGHT);
            }
        }
    }
    @Override
    public void onItemScrolled(int currentPosition) {
        scrollDotView.setCurrentPage(currentPosition);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadData(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scrolling is started or stopped only when there is more than one ad page.
        if(scrollAdsView.getAdContentView().getChildCount()>1){
            scrollAdsView.startScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(scrollAdsView.getAdContentView().getChildCount()>1){
            scrollAdsView.stopScroll();
        }
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled so it no longer updates a view that has been destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
