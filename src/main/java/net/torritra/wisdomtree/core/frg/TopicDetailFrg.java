package net.torritra.wisdomtree.core.frg;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.ScaleImageView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.ChannelListResult;
import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.circle_common.CirclePublishAct;
import net.torritra.wisdomtree.core.circle_common.bean.CircleInfoRequest;
import net.torritra.wisdomtree.core.circle_common.bean.CircleInfoResult;
import net.torritra.wisdomtree.core.dialog.VipActivityDialog;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.view.pagerslidingtabstrip.CommonFindTabStrip;
import net.torritra.wisdomtree.core.view.scrollablelayout.MyPtrClassicHeader;
import net.torritra.wisdomtree.core.view.scrollablelayout.ScrollableHelper;
import net.torritra.wisdomtree.core.view.scrollablelayout.ScrollableLayout;
import net.torritra.wisdomtree.core.view.scrollablelayout.VPPtrClassicFrameLayout;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.ThemeResult;

public class TopicDetailFrg extends BaseFrg implements TopicTabAbstractFrg.TopicTabCallback {
    private VPPtrClassicFrameLayout ptrLayout;
    private ScrollableLayout scrollableLayout;
    private CommonFindTabStrip tabStrip;
    private ViewPager viewPager;
    private ImageView publishButton;
    /**
     * Each instance holds its own adapter; initPager replaces it on each initView.
     */
    private TopicPagerAdapter pagerAdapter;
    private ScaleImageView coverImage;
    private TextView titleView;
    private TextView joinNumView;
    private TextView endTimeView;
    private TextView descView;
    private RelativeLayout endTimeLayout;

    private ChannelListResult.Channel channel;

    private CircleInfoResult.CircleInfo circleInfo;

    /**
     * Starts at -1 rather than 0 so the first report of y = 0 counts as a return to the top.
     */
    private int lastScrollY = -1;
    // 来自哪个圈子
    private int fromCircleType = 0;
    private String topicId;
    private CircleV7Article article;

    @Override
    public int contentView() {
        return R.layout.frg_topic_detail;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // With no params or no article, none of the views are bound and no data is loaded, leaving
        // the page blank.
        BundleParamsBean paramsBean = BundleParamsBean.getParamsBean(getArguments());
        if (null != paramsBean) {
            article = (CircleV7Article) paramsBean.getObjectParam("article", CircleV7Article.class);
            fromCircleType = paramsBean.getIntParam("bundle_from_circle_type");

            if (article != null) {
                channel = article.channel;
                if (!TextUtils.isEmpty(article.id)) {
                    topicId = article.id;
                } else if (article.topicCircleVo != null) {
                    topicId = article.topicCircleVo.id;
                }

                String columnName = "圈子";
                // fromCircleType only picks the tracking column name: 99 gives the class circle, 0
                // gives discover, and any other value gives the circle name.
                if (fromCircleType == 99) {
                    columnName = "班级圈";
                } else if (fromCircleType == 0) {
                    columnName = "发现";
                }
                SCHelperUtil.getInstance().track_app_browse(mContext,"话题主页",columnName,article.title,article.circle_name,(channel==null?"":channel.channel_name),"","","","");

                initTitleBar(article.title, true);
                showTopBarBottomLine(false);

                coverImage = (ScaleImageView)findViewById(R.id.topic_cover);
                // Gives a 375:125 cover, i.e. a 3:1 ratio, matching the default background used in
                // bindCircleInfo.
                coverImage.setImageWidth(375);
                coverImage.setImageHeight(125);
                titleView = (TextView)findViewById(R.id.topic_name);
                joinNumView = (TextView)findViewById(R.id.join_num_tv);
                endTimeView = (TextView)findViewById(R.id.end_time_tv);
                descView = (TextView)findViewById(R.id.topic_desc_tv);
                endTimeLayout = (RelativeLayout)findViewById(R.id.end_time_rl);

                publishButton = (ImageView) findViewById(R.id.iv_publish);
                publishButton.setOnClickListener(this);
                coverImage.setOnClickListener(this);
                ptrLayout = (VPPtrClassicFrameLayout) findViewById(R.id.rotate_header_web_view_frame);
                scrollableLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout);
                tabStrip = (CommonFindTabStrip) findViewById(R.id.layout_tab_title);
                viewPager = (ViewPager) findViewById(R.id.view_pager);
                initPager();
                viewPager.setAdapter(pagerAdapter);

                // The first tab drives scrolling at start; onPageSelected hands scrolling to
                // whichever tab is shown.
                scrollableLayout.getHelper().setScrollableViewProvider((ScrollableHelper.ScrollableViewProvider)pagerAdapter.getItem(0));
                // 滚动回顶部时重新加载另一个标签页
                scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
                    @Override
                    public void onScroll(int currentY, int maxY) {
                        // Only a fresh arrival at the top counts, and only when there are exactly
                        // two tabs, so 1 - currentIndex gives the other tab (0 becomes 1, 1
                        // becomes 0).
                        if(currentY == 0 && lastScrollY != 0 && pagerAdapter.getCount() == 2) {
                            int currentIndex = viewPager.getCurrentItem();
                            TopicTabAbstractFrg tabFrg = (TopicTabAbstractFrg)(pagerAdapter.getItem(1 - currentIndex));
                            if(tabFrg != null) {
                                tabFrg.reload();
                            }
                        }
                        lastScrollY = currentY;
                    }
                });

                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        scrollableLayout.getHelper().setScrollableViewProvider((ScrollableHelper.ScrollableViewProvider)pagerAdapter.getItem(position));
                        // The publish button is hidden only on the second tab, the "最热" page.
                        if(position == 1) {
                            publishButton.setVisibility(View.GONE);
                        }
                        else {
                            publishButton.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
                tabStrip.setViewPager(viewPager);

                MyPtrClassicHeader header = new MyPtrClassicHeader(getContext());
                ptrLayout.setHeaderView(header);
                ptrLayout.addPtrUIHandler(header);
                ptrLayout.setPtrHandler(new PtrHandler() {
                    @Override
                    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                        return scrollableLayout.canPullToRefresh();
                    }

                    @Override
                    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                        // The refresh starts 200 ms after the pull begins. A 30 s fallback then
                        // closes the header in case the tab never reports it is done; any earlier
                        // fallback is cancelled first so only one is pending.
                        ptrLayout.postDelayed(refreshRunnable, 200L);
                        ptrLayout.removeCallbacks(stopRefreshRunnable);
                        ptrLayout.postDelayed(stopRefreshRunnable, 30000);
                    }
                });
                ptrLayout.setResistance(2f);
                ptrLayout.setRatioOfHeaderHeightToRefresh(1.2f);
                ptrLayout.setDurationToClose(200);
                ptrLayout.setDurationToCloseHeader(50);
                ptrLayout.disableWhenHorizontalMove(true);
                // Lets the pull layout tell horizontal page swipes apart from a downward pull.
                ptrLayout.setViewPager(viewPager);

                loadCircleInfo();
            }
        }
    }

    private Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            // Checking ptrLayout avoids acting when initView stopped before binding the views.
            if(ptrLayout != null) {
                refreshCurrentTab();
            }
        }
    };

    private Runnable stopRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            if(ptrLayout != null) {
                ptrLayout.refreshComplete();
            }
        }
    };

    private void initPager() {
        List<Fragment> fragments = new ArrayList<>();
        NewestFrg newestFrg = new NewestFrg();
        newestFrg.bindTopic(topicId, this);
        HottestFrg hottestFrg = new HottestFrg();
        hottestFrg.bindTopic(topicId, this);
        fragments.add(newestFrg);
        fragments.add(hottestFrg);
        pagerAdapter = new TopicPagerAdapter(getFragmentManager(), fragments);
    }

    private void refreshCurrentTab() {
        // Tabs get the circleInfo held at this moment, not the result of the request just started,
        // because loadCircleInfo returns before the response arrives.
        loadCircleInfo();
        int currentIndex = viewPager.getCurrentItem();
        TopicTabAbstractFrg tabFrg = (TopicTabAbstractFrg)(pagerAdapter.getItem(currentIndex));
        if (tabFrg != null) {
            tabFrg.setCircleInfo(circleInfo);
        }
    }

    @Override
    public void onTabRefreshFinished() {
        if(ptrLayout != null) {
            // Posted rather than run directly so the header closes on the UI thread after the
            // tab's own work finishes.
            ptrLayout.post(stopRefreshRunnable);
        }
    }

    @Override
    public void onTabReloadRequested() {
        loadCircleInfo();
    }

    private void bindCircleInfo() {
        initTitleBar(circleInfo.title, true);
        ImageLoaderUtil.displayImage(coverImage,
                circleInfo.wall,
                ImageOptionsFactory.getInstance().getResourceOptions(R.drawable.circle_bg_default_3_1));
        if(circleInfo.can_join == 2) {
            // The drawable's resource id is used as the img source; the ImageGetter parses it back
            // to an int to load the icon in front of the title.
            String html = "<img src='" + R.drawable.icon_vip_flag + "'> " + circleInfo.title;
            titleView.setText(Html.fromHtml(html, new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    int id = Integer.parseInt(source);
                    //根据id从资源文件中获取图片对象
                    Drawable d = getResources().getDrawable(id);
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    return d;
                }
            }, null));
        }
        else {
            titleView.setText(circleInfo.title);
        }
        descView.setText(circleInfo.note);

        // A count of zero hides the participant line instead of showing "0人参与".
        if(circleInfo.join_num == 0) {
            joinNumView.setVisibility(View.GONE);
        }
        else {
            joinNumView.setVisibility(View.VISIBLE);
            joinNumView.setText(circleInfo.join_num + "人参与");
        }
        if(TextUtils.isEmpty(circleInfo.activity_finish_time)) {
            endTimeLayout.setVisibility(View.GONE);
        }
        else {
            endTimeLayout.setVisibility(View.VISIBLE);
            endTimeView.setText(circleInfo.activity_finish_time);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_publish) {
            // Publishing needs circle info with a name and a logged-in user; otherwise the tap is
            // ignored.
            if (circleInfo != null && !TextUtils.isEmpty(circleInfo.name) && App.getUserInfo() != null) {
                // Only type 1 clients who are not members are stopped from joining a can_join 2
                // circle; all others go straight to publishing.
                if(circleInfo.can_join == 2 && App.getUserInfo().is_member == 0 && App.getAppType() == 1) {
                    showVipJoinDialog();
                }
                else {
                    goToPublish();
                }
            }
        }
        else if(id == R.id.topic_cover) {
            if(circleInfo != null && !TextUtils.isEmpty(circleInfo.url)) {
                BundleParamsBean paramsBean = new BundleParamsBean();
                paramsBean.addParam("web_url", circleInfo.url);
                ActivityNavigator.startActivityWithParams(mContext, WebViewDetailAct.class, paramsBean);
            }
        }
    }

    private void showVipJoinDialog() {
        VipActivityDialog.newInstance(mContext.getString(R.string.dialog_title1),
                mContext.getString(R.string.dialog_noVip),
                getString(R.string.dialog_give_up_vip_act),
                getString(R.string.dialog_go_memeber), new StateListener() {
            @Override
            public void onShow() {
                // 开通会员-点击
                SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(),"开通会员","班级圈");
                ActivityNavigator.startActivity(mContext, VipNotOpenedFrg.class);
            }

            @Override
            public void onHide() {
            }
        }).showDialog(getFragmentManager(),
                "consumeFlowerDialog");
    }

    private void goToPublish() {
        // 参与活动-点击
        SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(),"参加活动","班级圈");

        ThemeResult result = new ThemeResult();
        // Theme is an inner class, so it needs a ThemeResult instance to be created.
        ThemeResult.Theme theme = result.new Theme();
        theme.id = circleInfo.topic_id;
        theme.keyword = circleInfo.name;

        BundleParamsBean bundleParamsBean = new BundleParamsBean();
        bundleParamsBean.addParam("id_key", circleInfo.id);
        bundleParamsBean.addParam("circle_name_key", circleInfo.name);
        bundleParamsBean.addParam("circle_nick_key", circleInfo.circle_user_nick);
        bundleParamsBean.addParam("circle_type", circleInfo.type);
        bundleParamsBean.addParam("circle_topic", theme);
        // The publish screen is capped at 9 pictures.
        bundleParamsBean.addParam("circle_pic_max_num", 9);

        ActivityNavigator.startActivityWithParams(mContext, CirclePublishAct.class, bundleParamsBean);
    }

    private void loadCircleInfo() {
        CircleInfoRequest request = new CircleInfoRequest();
        request.circle_id = topicId;
        RequestManager.getInstance().request(mContext, ApiUrls.CIRCLE_INFO, request,
                CircleInfoResult.class, new ResponseCallback<CircleInfoResult>() {
                    @Override
                    public void onSuccess(CircleInfoResult result) throws Exception {
                        // On a missing result, missing data or an error, the previous circleInfo
                        // and view contents are kept.
                        if (result != null && result.data != null) {
                            circleInfo = result.data;
                            bindCircleInfo();
                        }
                    }

                    @Override
                    public void onError(int errorResult, Object errorMsg) {
                    }
                }, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending refresh and stop callbacks are removed so they do not run after the view is
        // gone.
        if(ptrLayout != null) {
            ptrLayout.removeCallbacks(stopRefreshRunnable);
            ptrLayout.removeCallbacks(refreshRunnable);
        }
    }

    class TopicPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public TopicPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            // The caller's list is copied, so later changes to that list do not affect the pager.
            this.fragments = new ArrayList<>();
            this.fragments.addAll(list);
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 is titled "最热", matching the order NewestFrg then
            // HottestFrg in initPager.
            return position == 0 ? "最新" : "最热";
        }
    }
}
