package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.DeviceUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.DensityUtils;
import net.torritra.widget.InternalGridView;
import net.torritra.widget.scrollpager.AutoScrollViewPagerDot;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.FunctionGridAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.net.ads.AdManager;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.CallbackRegistry;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.view.ScrollAdsView;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BannerADsResult;
import net.torritra.wisdomtree.net.bean.CleanRedDotRequest;
import net.torritra.wisdomtree.net.bean.CleanRedDotResult;
import net.torritra.wisdomtree.net.bean.TabMoreResult;
import net.torritra.wisdomtree.net.security.CacheUtils;

public abstract class KindergartenFrg extends BaseFrg implements AdapterView.OnItemClickListener,
        PullToRefreshView.OnHeaderRefreshListener, ScrollAdsView.ScrollCurrentItemListener {
    protected static final String TAG = KindergartenFrg.class.getSimpleName();

    protected PullToRefreshView refreshView;
    protected ScrollAdsView adsView;//广告轮播图
    protected AutoScrollViewPagerDot dotPager;//广告轮播点
    protected TextView homePageView;//班级主页 TAG
    protected CheckedTextView schoolNameView;//学校名称控件
    public List<BannerADsResult.BannerImg> bannerImgs;
    public String schoolName;

    protected InternalGridView functionGrid;//热门功能grid
    protected FunctionGridAdapter adapter;
    protected LinearLayout contentLayout;
    public int unreadCount = 0;
    public int newFunCount = 0;

    @Override
    public int contentView() {
        return R.layout.kindergarten_frg;
    }

    /**
     * 初始化班级主页标题
     */
    public void initSchoolTitle() {
        schoolName = "";
        if (App.getAppType() == 2) {//教师
            initTitleBar(App.getUserInfo().class_name);
            schoolName = App.getUserInfo().class_name;
        } else {
            if (App.getUserInfo() != null && !TextUtils.isEmpty(App.getUserInfo().school_name)) {
                initTitleBar(App.getUserInfo().school_name);
                schoolName = App.getUserInfo().school_name;
            } else {
                initTitleBar(R.string.school);
                schoolName = mContext.getString(R.string.school);
            }
        }
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initSchoolTitle();
        refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setRefreshFooterState(false);
        adsView = (ScrollAdsView) findViewById(R.id.autoScrollView);
        schoolNameView = (CheckedTextView) findViewById(R.id.cTextView);
        adsView.setScale(720, 338);
        adsView.getAdContentView().setDelayMillis(3500);
        adsView.setCloseButtonView(View.GONE);
        adsView.setVisibility(View.VISIBLE);
        adsView.setScrollCurrentItemListener(this);
        try {
            adsView.setBackgroundResource(R.drawable.ads_default);
        } catch (OutOfMemoryError error) {
            //默认背景图内存不足时忽略
        }

        homePageView = (TextView) findViewById(R.id.tv_kindergarten_home_page);
        if (isHomePageEnabled()) {
            homePageView.setVisibility(View.VISIBLE);
            homePageView.setOnClickListener(this);
            schoolNameView.setVisibility(View.GONE);
        } else {
            schoolNameView.setOnClickListener(this);
            homePageView.setVisibility(View.GONE);
            if (App.getUserInfo() != null) {
                schoolNameView.setText(App.getUserInfo().school_name);
                schoolNameView.setVisibility(View.VISIBLE);
            } else {
                schoolNameView.setVisibility(View.GONE);
            }
        }
        dotPager = (AutoScrollViewPagerDot) findViewById(R.id.autoScrollViewDot);

        functionGrid = (InternalGridView) findViewById(R.id.igv_hot_function);
        adapter = new FunctionGridAdapter(mContext);
        functionGrid.setAdapter(adapter);
        functionGrid.setOnItemClickListener(this);
        contentLayout = (LinearLayout) findViewById(R.id.base_content_layout);
        setupTitleBar();

        if (App.getAppType() == 1) {
            TabStatManager.getInstance().logEvent("YouEryuan_YouEryuan_YouEryuan_P", "load");
        }

    }

    protected abstract boolean isHomePageEnabled();

    protected abstract void setupTitleBar();

    @Override
    public void onResume() {
        super.onResume();
        if (adsView.getAdContentView().getChildCount() > 1) {
            adsView.startScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adsView.getAdContentView().getChildCount() > 1) {
            adsView.stopScroll();
        }
    }


    protected void cacheData(Object result) {
        if (App.getUserInfo() != null) {
            CacheUtils.saveCache(mContext, getCacheKey(), result);
        }
    }

    /**
     * 获取广告图片
     */
    public void loadBanners() {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            DisplayMetrics dm = DeviceUtils.getDisplayMetrics(mContext);
            String imgSize = dm.widthPixels + "x" + dm.widthPixels * 259 / 720;
            AdManager.getInstance().loadBannerAds(getActivity(), 1, new ResponseCallback<BannerADsResult>() {

                @Override
                public void onSuccess(BannerADsResult data) {
                    bannerImgs = data.pics;
                    if (ListUtils.size(bannerImgs) >= 1) {
                        BannerADsResult.BannerImg bannerImg = bannerImgs.get(0);
                        if (bannerImg.duration > 0.0f) {
                            adsView.getAdContentView().setDelayMillis(bannerImg.getScrollDuration());
                        }
                        adsView.setAds(bannerImgs, 3);
                        dotPager.setDotCount(ListUtils.size(bannerImgs));
                        dotPager.setCurrentPage(adsView.getAdContentView().getCrruentId());
                        if (ListUtils.size(bannerImgs) == 1) {
                            adsView.getAdContentView().setIsAnimation(false);
                        } else {
                            adsView.getAdContentView().startFlipping();
                        }

                        if (App.getAppType() == 1) {
                            TabStatManager.getInstance().logEvent("YouEryuan_YouEryuan_YouEryuan_DBTP", "click");
                        }
                    }
                }

                @Override
                public void onError(int errorCode, Object error) {
                }
            }, imgSize);
        }
    }

    public void refreshMenu(LinearLayout group, ArrayList<TabMoreResult.BaseInfo> list) {
        if (list == null) {
            return;
        }
        int size = ListUtils.size(list);
        if (group == null) {
            group = (LinearLayout) View.inflate(mContext, R.layout.item_settings_group_v3, null);
            contentLayout.addView(group);
            group.setBackgroundResource(R.drawable.bg_dynamic_with_space_white);
        }

        for (int index = 0; index < size; index++) {
            TabMoreResult.BaseInfo itemInfo = list.get(index);

            if (itemInfo.is_new_fun > 0) {
                newFunCount++;
            } else {
                if (itemInfo.number > 0) {
                    unreadCount++;
                } else {
                    if (itemInfo.is_new > 0) {
                        unreadCount++;
                    }
                }
            }

            if (group.getChildCount() > index) {
                View item = group.getChildAt(index);
                TabMoreResult.BaseInfo info = (TabMoreResult.BaseInfo) item.getTag();
                boolean isSame = TextUtils.equals(itemInfo.title, info.title)
                    && TextUtils.equals(itemInfo.url, info.url)
                    && TextUtils.equals(itemInfo.desc, info.desc)
                    && itemInfo.type == info.type
                    && TextUtils.equals(itemInfo.icon, info.icon);
                boolean isNeedRemove = itemInfo.is_new == 0 && itemInfo.is_new_fun == 0;// 是否无新标记
                if (isSame) {
                    item.setTag(itemInfo);
                }

                if (isSame) {
                    if (index == group.getChildCount() - 1 && group.getChildCount() < list.size()) {
                        item.findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
                    }

                    setSubheading(item, itemInfo.desc);

                    //更新小红点动态红点显示
                    LinearLayout fl_tag = (LinearLayout) item.findViewById(R.id.red_layout);
                    LinearLayout fl_red_message = (LinearLayout) item.findViewById(R.id.red_message_layout);
                    if (itemInfo.number > 0) {
                        TextView tv_message = (TextView) item.findViewById(R.id.tv_message_number);
                        if (tv_message != null) {
                            if (itemInfo.number < 100) {
                                tv_message.setText(itemInfo.number + "");
                            } else {
                                tv_message.setText("99+");
                            }
                        }
                        fl_tag.setVisibility(View.GONE);
                        fl_red_message.setVisibility(View.VISIBLE);
                    } else {
                        fl_red_message.setVisibility(View.GONE);
                        if (isNeedRemove) {
                            fl_tag.setVisibility(View.GONE);
                            continue;
                        }
                        ImageView iv_tag = (ImageView) item.findViewById(R.id.iv_red_tag);
                        if (iv_tag != null) {
                            if (itemInfo.is_new_fun > 0) {
                                iv_tag.setImageResource(R.drawable.icon_new_fun);
                            } else {
                                if (itemInfo.is_new > 0) {
                                    iv_tag.setImageResource(R.drawable.red_point_no_num_ff6666);
                                }
                            }
                        }
                        fl_tag.setVisibility(View.VISIBLE);
                    }
                    continue;
                } else {
                    group.removeViewAt(index);
                }
            }
            addMenuItem(group, index, itemInfo, index == list.size() - 1);
        }

        if (group.getChildCount() > size) {
            group.removeViews(size, group.getChildCount() - size);
        }
    }

    private void addMenuItem(LinearLayout group, int index, final TabMoreResult.BaseInfo itemInfo,
                             boolean isLastItem) {
        LinearLayout child = (LinearLayout) View.inflate(mContext, R.layout.item_settings_child_v2, null);
        TextView title = (TextView) child.findViewById(R.id.title);
        ImageView iconView = (ImageView) child.findViewById(R.id.iv_left);
        LinearLayout fl_tag = (LinearLayout) child.findViewById(R.id.red_layout);
        LinearLayout fl_red_message = (LinearLayout) child.findViewById(R.id.red_message_layout);

        title.getLayoutParams().height = DensityUtils.dp2px(mContext, 49.0F);
        if (!isLastItem) {
            View line = child.findViewById(R.id.bottom_line);
            LinearLayout.LayoutParams lineParams = (LinearLayout.LayoutParams) line.getLayoutParams();
            lineParams.setMargins(34, 0, 0, 0);
            line.setLayoutParams(lineParams);
            line.setVisibility(View.VISIBLE);
        }

        if (App.getAppType() != 1) {
            ViewGroup.LayoutParams params = iconView.getLayoutParams();
            params.height = DensityUtils.dp2px(mContext, 19.0F);
            params.width = DensityUtils.dp2px(mContext, 19.0F);
        }
        title.setText(itemInfo.title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        title.setTextColor(getResources().getColor(R.color.color_333333));

        // 加载图标
        if (!TextUtils.isEmpty(itemInfo.icon)) {
            ImageLoaderUtil.displayImage(iconView, itemInfo.icon, ImageOptionsFactory.getInstance().getResourceDisplayerOptions(
                    0, new SimpleBitmapDisplayer()));
        } else {
            iconView.setVisibility(View.GONE);
        }

        ImageView iv_tag = (ImageView) child.findViewById(R.id.iv_red_tag);
        TextView tv_message = (TextView) child.findViewById(R.id.tv_message_number);
        if (itemInfo.number > 0) {
            if (tv_message != null) {
                if (itemInfo.number < 100) {
                    tv_message.setText(itemInfo.number + "");
                } else {
                    tv_message.setText("99+");
                }
            }
            fl_red_message.setVisibility(View.VISIBLE);
            fl_tag.setVisibility(View.GONE);
        } else {
            if (iv_tag != null) {
                if (itemInfo.is_new_fun > 0) {
                    fl_tag.setVisibility(View.VISIBLE);
                    iv_tag.setImageResource(R.drawable.icon_new_fun);
                } else {
                    if (itemInfo.is_new > 0) {
                        if (itemInfo.is_new == 0) {
                            fl_tag.setVisibility(View.GONE);
                        } else {
                            iv_tag.setImageResource(R.drawable.red_point_no_num_ff6666);
                            fl_tag.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            fl_red_message.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(itemInfo.desc)) {
            if (App.getAppType() == 3 && itemInfo.type == 15) {
                setSubheadingStyled(child, itemInfo.desc, itemInfo.type);
            } else {
                setSubheading(child, itemInfo.desc);
            }
            alignSubheadingRight(child);
        }

        child.setTag(itemInfo);
        child.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LinearLayout fl_tag = (LinearLayout) v.findViewById(R.id.red_layout);
                LinearLayout fl_red_message = (LinearLayout) v.findViewById(R.id.red_message_layout);
                TabMoreResult.BaseInfo info = (TabMoreResult.BaseInfo) v.getTag();

                if (fl_red_message != null && info.number > 0) {
                    unreadCount--;
                    if (App.getAppType() == 1 && App.getUserInfo() != null && App.getUserInfo().style == 1) {
                        if (unreadCount == 0) {
                            if (CallbackRegistry.getInstance().getCallback("ge_school") != null) {// 亲子园
                                if (unreadCount == 0) {
                                    CallbackRegistry.getInstance().getCallback("ge_school").onResult(1, -1);
                                }
                            }
                        }
                    } else {
                        if (CallbackRegistry.getInstance().getMainCallback() != null && unreadCount == 0) {
                            CallbackRegistry.getInstance().getMainCallback().onResult(1, 0);
                        }
                    }
                    fl_red_message.setVisibility(View.GONE);
                } else if (fl_tag != null && info.is_new_fun > 0) {
                    newFunCount--;//用于未读数的计算
                    if (App.getAppType() == 1 && App.getUserInfo() != null && App.getUserInfo().style == 1
                            && CallbackRegistry.getInstance().getMainCallback() != null) {// 亲子园
                        int count = newFunCount;
                        if (count == 0 && unreadCount > 0) {
                            count = 0;// 只刷亲子园主页小红点
                        } else if (count == 0 && unreadCount <= 0) {
                            count = -1;// 刷亲子园加更多的小红点
                        }
                        CallbackRegistry.getInstance().getCallback("ge_school").onResult(1, count);
                    }
                    fl_tag.setVisibility(View.GONE);
                } else if (fl_tag != null && info.is_new > 0) {
                    unreadCount--;
                    if (App.getAppType() == 1 && App.getUserInfo() != null && App.getUserInfo().style == 1) {
                        if (CallbackRegistry.getInstance().getCallback("ge_school") != null) {// 亲子园
                            if (newFunCount == 0 && unreadCount == 0) {
                                CallbackRegistry.getInstance().getCallback("ge_school").
                                        onResult(1, -1);// 刷亲子园加更多的小红点
                            }
                        }
                    } else {
                        if (CallbackRegistry.getInstance().getMainCallback() != null && unreadCount == 0) {
                            CallbackRegistry.getInstance().getMainCallback().onResult(1, 0);
                        }
                    }
                    fl_tag.setVisibility(View.GONE);
                    if (App.getAppType() == 3 && info.type == 15) {
                        CleanRedDotRequest mRequest = new CleanRedDotRequest();
                        if (App.getUserInfo() != null) {
                            mRequest.schoolId = App.getUserInfo().school_id;
                            mRequest.userId = App.getUserInfo().user_id;
                        }
                        mRequest.ctype = 2;
                        mRequest.targetUrl = ApiUrls.CLEAN_RED_DOT;
                        RequestManager.getInstance().put(mContext, mRequest, new ResponseCallback<CleanRedDotResult>() {
                            @Override
                            public void onSuccess(CleanRedDotResult cleanRedDotResult) throws Exception {

                            }

                            @Override
                            public void onError(int errorCode, Object error) {

                            }
                        });
                    }
                    if (App.getAppType() == 1 && info.type == 20) {
                        //清除小红点
                        CleanRedDotRequest mRequest = new CleanRedDotRequest();
                        if (App.getUserInfo() != null) {
                            mRequest.schoolId = App.getUserInfo().school_id;
                            mRequest.userId = App.getUserInfo().user_id;
                        }
                        mRequest.ctype = 1;
                        mRequest.targetUrl = ApiUrls.CLEAN_RED_DOT;
                        RequestManager.getInstance().put(mContext, mRequest, new ResponseCallback<CleanRedDotResult>() {
                            @Override
                            public void onSuccess(CleanRedDotResult cleanRedDotResult) throws Exception {

                            }

                            @Override
                            public void onError(int errorCode, Object error) {

                            }
                        });
                    }
                    adapter.notifyDataSetChanged();
                }
                onMenuItemSelected(info);
            }
        });
        group.addView(child, index);
    }

    public abstract void onMenuItemSelected(TabMoreResult.BaseInfo itemInfo);

    public void setSubheading(View view, String subheading) {
        if (view != null) {
            TextView subheadings = (TextView) view.findViewById(R.id.subheadings);
            if (subheadings != null) {
                subheadings.setText(subheading);
            }
        }
    }

    public void setSubheadingStyled(View view, String subheading, int type) {
        if (view != null) {
            TextView subheadings = (TextView) view.findViewById(R.id.subheadings);
            if (subheadings != null) {
                if (type == 15) {
                    subheadings.setTextColor(getResources().getColor(R.color.color_ffbe16));
                }
                subheadings.setText(subheading);
            }
        }
    }

    public void alignSubheadingRight(View view) {
        if (view != null) {
            TextView subheadings = (TextView) view.findViewById(R.id.subheadings);
            if (subheadings != null) {
                subheadings.setGravity(Gravity.RIGHT);
            }
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refreshData();
    }

    /**
     * 刷新
     */
    public abstract void refreshData();

    public abstract String getCacheKey();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TabMoreResult.BaseInfo info = adapter.getInfo(position);
        if (info.is_new > 0) {
            info.is_new = 0;
            unreadCount--;
            if (App.getAppType() == 1) {
                if (CallbackRegistry.getInstance().getCallback("ge_school") != null) {
                    if (unreadCount == 0 && newFunCount == 0) {
                        CallbackRegistry.getInstance().getCallback("ge_school").
                                onResult(1, -1);//刷亲子园加更多的小红点
                    }
                }
            } else {
                if (CallbackRegistry.getInstance().getMainCallback() != null && unreadCount == 0) {
                    CallbackRegistry.getInstance().getMainCallback().onResult(1, 0);
                }
            }
            adapter.notifyDataSetChanged();
        }
        onMenuItemSelected(info);
    }

    @Override
    public void onItemScrolled(int currentId) {
        dotPager.setCurrentPage(currentId);
    }
}
