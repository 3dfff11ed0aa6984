package net.torritra.wisdomtree.schoolmaster.frg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.DateUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.MemoryCache;
import net.torritra.widget.DensityUtils;
import net.torritra.widget.SubscriptView;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.act.PublishBlogAct;
import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.core.callback.ClassListListener;
import net.torritra.wisdomtree.core.callback.FilterListener;
import net.torritra.wisdomtree.core.frg.EssenceCircleBaseFrg;
import net.torritra.wisdomtree.core.frg.PublishListFrg;
import net.torritra.wisdomtree.core.net.ads.ClassDataManager;
import net.torritra.wisdomtree.core.net.view.NetworkRemindView;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.CallbackRegistry;
import net.torritra.wisdomtree.core.utils.ClassChoosePopup;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.view.circle_head.CircleBaseHeadView;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.bean.ClassListResult;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.net.security.PrefStore;
import net.torritra.wisdomtree.schoolmaster.View.SmCircleHeadView;
import net.torritra.wisdomtree.schoolmaster.dialog.PublishMenuInSchoolMasterDialog;

public class CircleForSchoolMasterFrg extends EssenceCircleBaseFrg implements FilterListener, CallbackRegistry.ResultCallback, ClassListListener {
    /**
     * -999 is the "all classes" marker; saveCache and accept treat it differently from a real
     * class id.
     */
    private int classId = -999;
    private ArrayList<ClassListResult.ClassInfo> classList = null;
    //进入页面默认选中1
    private int filterType = 1;
    private String cachePrefix = "circle";
    private ImageView messageIcon;
    private ImageView publishIcon;
    private SmCircleHeadView headView2;
    /**
     * Set only while onClassListLoaded picks the first class itself, so that accept skips the
     * click tracking.
     */
    private boolean autoSelectingClass;

    @Override
    public String getCacheKey() {
        // The key includes the user id, so cached timelines from different accounts on one device
        // stay apart.
        return App.getUserInfo() == null ? "CircleForSchoolMasterFrg" : "CircleForSchoolMasterFrg_" + App.getUserInfo().user_id;
    }

    @Override
    public String getDefaultType() {
        return "dt";
    }

    @Override
    public int getClassId() {
        return classId;
    }

    @Override
    public int getIsShow() {
        return filterType;
    }

    @Override
    public int getTimeLineType() {
        return 2;
    }


    @Override
    public boolean titleBarVisible() {
        return false;
    }

    @Override
    public CircleBaseHeadView createHeadView() {
        // The head view is kept in headView2 and given this fragment as its parent.
        headView2 = new SmCircleHeadView(mContext);
        headView2.setFragmentManager(getFragmentManager());
        headView2.setParentFrg(this);
        PublishListFrg publishListFrg = new PublishListFrg();
        // The publish list is placed into a container of the head view. commitAllowingStateLoss
        // lets this run even after state has been saved, so the header is always populated.
        FragmentTransaction publishListTransaction = getChildFragmentManager().beginTransaction();
        publishListTransaction.replace(R.id.ll_publish_list, publishListFrg);
        publishListTransaction.disallowAddToBackStack();
        publishListTransaction.commitAllowingStateLoss();
        return headView2;
    }

    @Override
    protected String getTimeLineUrl() {
        return ApiUrls.CIRCLE_TIME_LINE;
    }

    @Override
    protected void initExtraViews() {
        titleBarLayout.setVisibility(View.VISIBLE);
        titleBarLayout.setOnClickListener(null);
        NetworkRemindView errorView = new NetworkRemindView(getContext());
        // A 42dp strip placed 48dp from the top, just below the title bar, in the title bar's
        // parent container.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(), 42f));
        layoutParams.topMargin = DensityUtils.dip2px(getContext(), 48f);
        errorView.setLayoutParams(layoutParams);
        ((ViewGroup) titleBarLayout.getParent()).addView(errorView);
        rightButton.setVisibility(View.VISIBLE);
        // The white title starts with a shadow so it stays readable over the background image. The
        // scroll handler removes the shadow once the bar turns white.
        titleView.setShadowLayer(1, 0, 1, getResources().getColor(com.torvetia.alioss.R.color.color_333333));
        rightButton.setImageResource(R.drawable.icon_choose_circle_all);
        initTitleBar(getString(R.string.all_class) + getString(R.string.dynamic));
        upTitleBarTitleView(net.torritra.wisdomtree.core.R.drawable.icon_title_bar_title_down_new_shadow);
    }

    @Override
    public void upTitleBarTitleView(int resId) {
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
        titleView.setCompoundDrawablePadding(8);
    }

    @Override
    protected void initTitleBar(String title) {
        titleView.setText(title);
    }

    @Override
    protected void upTitleBarRight(int resId) {
        rightButton.setImageResource(resId);
    }

    private void setupPublishButton() {
        final View publishTipsView = findViewById(net.torritra.wisdomtree.core.R.id.ll_publish_tips);
        // The tip shows until the publish button is first tapped; the flag is then stored and
        // never reset here.
        if (!CacheUtils.getBoolean(mContext, "shadow_publish_tips", false))
            publishTipsView.setVisibility(View.VISIBLE);

        publishIcon = (ImageView) findViewById(R.id.iv_publish);
        publishIcon.setVisibility(View.VISIBLE);
        guideContent.setText(getResources().getString(net.torritra.wisdomtree.core.R.string.publish_guide_schoolmaster_recipe_tips));
        publishIcon.setImageDrawable(getResources().getDrawable(net.torritra.wisdomtree.core.R.drawable.icon_pub_close));
        publishIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (publishTipsView.getVisibility() == View.VISIBLE) {
                    publishTipsView.setVisibility(View.GONE);
                    CacheUtils.putBoolean(mContext, "shadow_publish_tips", true);
                }
                new PublishMenuInSchoolMasterDialog(CircleForSchoolMasterFrg.this).showDialog(CircleForSchoolMasterFrg.this.getFragmentManager(), "");
                //神策埋点：点击发布快捷键
                SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(),
                        "发布快捷键", "班级");
            }
        });
    }

    @Override
    protected boolean useTimeCache() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        SubscriptView subscriptView = (SubscriptView) findViewById(R.id.left_subscript_view);
        subscriptView.setVisibility(View.VISIBLE);
        messageIcon = new ImageView(mContext);
        messageIcon.setPadding(15, 0, 0, 0);
        messageIcon.setImageResource(net.torritra.wisdomtree.core.R.drawable.icon_message_white);
        subscriptView.setIcon(messageIcon);
        subscriptView.setTextVisibility(View.GONE);
        subscriptView.setOnClickListener(this);
        subscriptView.setBackgroundResource(net.torritra.utils.R.drawable.iv_bg_selector);
        // Scrolling switches the title bar between a transparent style (white text, shadow) and a
        // solid white style (dark text, green icons, filter icons).
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // This repeats the outer check, so it is always true at this point.
                    if (scrollState == SCROLL_STATE_IDLE) {
                        int pos = view.getLastVisiblePosition();
                        SCHelperUtil.getInstance().track_stay(mContext, getResources().getString(net.torritra.wisdomtree.core.R.string.class_circle),
                                pos + "", "");
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Once the first row has scrolled off, only the background and shadow change here.
                // The text and icon colours keep whatever the branch below last set.
                if (firstVisibleItem >= 1) {
                    dividerLine.setVisibility(View.VISIBLE);
                    titleBarLayout.setBackgroundColor(getResources().getColor(net.torritra.utils.R.color.color_ffffff));

                    titleView.setShadowLayer(0, 0, 0, getResources().getColor(com.torvetia.alioss.R.color.color_333333));
                } else {
                    if (backgroundView.hasWindowFocus()
                            && backgroundView.getVisibility() == View.VISIBLE
                            && backgroundView.isShown()) {
                        int[] location = new int[2];
                        circleBgLayout.getLocationOnScreen(location);
                        // The bar turns solid when the background's top is at or above the screen
                        // top and at most 240px of its height is still visible. Example: height
                        // 600, top -400 gives 400 >= 360, so the bar is solid.
                        if (location[1] <= 0 && Math.abs(location[1]) >= Math.abs(-circleBgLayout.getHeight()) - 240) {
                            dividerLine.setVisibility(View.VISIBLE);
                            titleBarLayout.setBackgroundColor(getResources().getColor(net.torritra.utils.R.color.color_ffffff));
                            messageIcon.setImageResource(net.torritra.wisdomtree.core.R.drawable.icon_message_green);

                            titleView.setTextColor(getResources().getColor(com.torvetia.alioss.R.color.color_333333));
                            titleView.setShadowLayer(0, 0, 0, getResources().getColor(com.torvetia.alioss.R.color.color_333333));
                            upTitleBarTitleView(R.drawable.icon_title_bar_title_down);
                            // The filter icon is chosen to match the current bar style; onClick
                            // makes the same choice for each style.
                            if (filterType == 1) {
                                upTitleBarRight(R.drawable.icon_filter);
                            } else {
                                upTitleBarRight(R.drawable.icon_filter_on);
                            }
                        } else {
                            dividerLine.setVisibility(View.GONE);
                            titleBarLayout.setBackgroundColor(getResources().getColor(net.torritra.widget.R.color.color_00000000));
                            messageIcon.setImageResource(net.torritra.wisdomtree.core.R.drawable.icon_message_white);

                            titleView.setTextColor(getResources().getColor(net.torritra.utils.R.color.color_ffffff));
                            titleView.setShadowLayer(1, 0, 1, getResources().getColor(com.torvetia.alioss.R.color.color_333333));
                            upTitleBarTitleView(net.torritra.wisdomtree.core.R.drawable.icon_title_bar_title_down_new_shadow);
                            if (filterType == 1) {
                                upTitleBarRight(R.drawable.icon_choose_circle_all);
                            } else {
                                upTitleBarRight(R.drawable.icon_choose_circle_no_p);
                            }
                        }
                    }
                }
            }
        });
        pullRefreshView.setPulldownListener(new PullToRefreshView.OnPulldownListener() {
            @Override
            public void onPulldown(float currentDiff) {
                // The bar fades as the user pulls down: a diff of 0.3 gives alpha 0.7.
                // finishRefresh restores it to 1.
                titleBarLayout.setAlpha(1 - currentDiff);
            }
        });
        setupPublishButton();
        // Registered under "dynamic"; results arrive through onResult.
        CallbackRegistry.getInstance().registerCallback("dynamic", this);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadUnreadCount();
        if (noticeView != null) {
            noticeView.refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResult(int tag, Object obj) {
        // Only tag 2 carries a TimeLineResult. Just its first status is put at the top of the
        // list, and the list is redrawn even when nothing was added.
        if (tag == 2) {
            TimeLineResult result = (TimeLineResult) obj;
            if (result != null && ListUtils.size(result.statuses) > 0) {
                adapter.getItems().add(0, result.statuses.get(0));
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 99) {
                refreshTop();
            } else if (requestCode == 186) {
                // Request 186 passes its extras on to the blog publish screen. If data has no
                // extras, the bundle is null and putInt fails.
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    bundle.putInt("TYPE", 1);
                    bundle.putString("title", getString(R.string.dynamic));
                    bundle.putInt("isFirst", App.getUserInfo().type);
                    PublishBlogAct.launchWithBundle(mContext, bundle);
                }
            }
        }
    }

    @Override
    public void saveCache(ArrayList<TimeLineResult.Condition> list) {
        // Only the all-classes timeline goes to persistent storage with a timestamp, which accept
        // reads back. Timelines for a single class live only in the memory cache.
        if (classId == -999) {
            //这个里面存TimeLine的数据
            PrefStore.putLong(mContext, "circle_time", System.currentTimeMillis());
            CacheUtils.saveList(mContext, getCacheKey(), list);
        } else {
            MemoryCache.getInstance().put(cachePrefix + classId, list, -1L);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.t_tv_title) {
            //弹出班级列表popup
            if (classList == null || ClassDataManager.getInstance().refreshed) {
                classPickPending = true;
                loadCircleData();
                return;
            }
            // dividerLine GONE means the bar is in its transparent style. The arrow icon is picked
            // to match.
            if (dividerLine.getVisibility() == View.GONE) {
                upTitleBarTitleView(net.torritra.wisdomtree.core.R.drawable.icon_title_bar_title_up);
            } else {
                upTitleBarTitleView(R.drawable.icon_title_bar_title_up2);
            }
            int count = ListUtils.size(classList);
            // -1 means the current classId is not in the list, so no row is preselected.
            int dataIndex = -1;
            for (int i = 0; i < count; i++) {
                if (classList.get(i).class_id == classId) {
                    dataIndex = i;
                    break;
                }
            }
            ClassChoosePopup.getInstance().showClassPopupSelected(getActivity(), findViewById(R.id.t_tv_title), classList, dataIndex, this, 1);
            TabStatManager.getInstance().checkEventValue("2.0", 1);
        } else if (v.getId() == R.id.t_btn_right) {
            //神策埋点：只看园领导和教师动态选项
            SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.name(),
                    "只看园领导和教师动态", "动态");
            // Each tap toggles filterType between 1 and 2. The icon set depends on which bar style
            // is showing, then the list is refreshed with the new filter.
            if (dividerLine.getVisibility() == View.GONE) {
                if (filterType == 1) {
                    filterType = 2;
                    upTitleBarRight(R.drawable.icon_choose_circle_no_p);
                    Toast.makeText(mContext, R.string.show_teacher_master_circle, Toast.LENGTH_SHORT).show();
                } else {
                    filterType = 1;
                    upTitleBarRight(R.drawable.icon_choose_circle_all);
                    Toast.makeText(mContext, R.string.show_all_circle, Toast.LENGTH_SHORT).show();
                }
            } else {
                if (filterType == 1) {
                    filterType = 2;
                    upTitleBarRight(R.drawable.icon_filter_on);
                    Toast.makeText(mContext, R.string.show_teacher_master_circle, Toast.LENGTH_SHORT).show();
                } else {
                    filterType = 1;
                    upTitleBarRight(R.drawable.icon_filter);
                    Toast.makeText(mContext, R.string.show_all_circle, Toast.LENGTH_SHORT).show();
                }
            }
            TabStatManager.getInstance().checkEventValue("2.1", 1);
            pullRefreshView.headerRefreshing();
        } else {
            super.onClick(v);
        }
    }

    /**
     * Set by a title click that needed the list loaded first. Nothing shown here clears it, so
     * later loads also open the picker.
     */
    private boolean classPickPending = false;

    private void loadCircleData() {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            // Type 2 is passed to the class list loader; nothing is loaded when the user is logged
            // out.
            ClassDataManager.getInstance().loadTopClassListByType(mContext, getChildFragmentManager(), 2, this);
        }
    }

    /**
     * The mClassList parameter is unused; the picker reads the classList field, which
     * onClassListLoaded has just set.
     */
    private void showClassPicker(List<ClassListResult.ClassInfo> mClassList) {
        if (dividerLine.getVisibility() == View.GONE) {
            upTitleBarTitleView(net.torritra.wisdomtree.core.R.drawable.icon_title_bar_title_up);
        } else {
            upTitleBarTitleView(R.drawable.icon_title_bar_title_up2);
        }
        int count = ListUtils.size(classList);
        int dataIndex = -1;
        for (int i = 0; i < count; i++) {
            if (classList.get(i).class_id == classId) {
                dataIndex = i;
                break;
            }
        }
        ClassChoosePopup.getInstance().showClassPopupSelected(getActivity(), findViewById(R.id.t_tv_title), classList, dataIndex, this, 1);
    }

    @Override
    public void onClassListLoaded(ClassListResult result) {
        // A null result or any error text leaves classList and the refreshed flag unchanged, so
        // the next title click tries again.
        if (result == null || !TextUtils.isEmpty(result.error)) {
            return;
        }
        ClassDataManager.getInstance().refreshed = false;
        classList = (ArrayList<ClassListResult.ClassInfo>) result.list;
        if (!classPickPending) {
            if (ListUtils.size(classList) > 0) {
                autoSelectingClass = true;
                // With no pending pick, the first class is selected automatically. Nothing is
                // selected if the list is empty.
                accept(classList.get(0));
                autoSelectingClass = false;
            }
            return;
        }
        showClassPicker(result.list);
    }

    @Override
    public boolean accept(Object item) {
        ClassListResult.ClassInfo classInfo = (ClassListResult.ClassInfo) item;
        // A null item means the popup was closed without a choice; only the arrow is reset to
        // point down.
        if (classInfo == null) {
            if (dividerLine.getVisibility() == View.GONE) {
                upTitleBarTitleView(net.torritra.wisdomtree.core.R.drawable.icon_title_bar_title_down_new_shadow);
            } else {
                upTitleBarTitleView(R.drawable.icon_title_bar_title_down);
            }
            return false;
        }
        classId = classInfo.class_id;
        initTitleBar(classInfo.class_name + getString(R.string.dynamic));
        // The all-classes view reuses its stored cache when it was saved less than 2 time units
        // ago, as measured by DateUtils.getTimeDiff. A stored value of -1 means nothing was saved.
        if (classId == -999) {
            long nowTime = System.currentTimeMillis();
            long oldTime = PrefStore.getLong(mContext, "circle_time");
            if (oldTime != -1) {
                float diffTime = DateUtils.hoursBetween(nowTime, oldTime);
                if (diffTime < 2) {
                    loadCache();
                    return false;
                }
            }
        } else {
            if (!autoSelectingClass) {
                SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.name(),
                        "筛选查看班级动态", "动态");
            }
            ArrayList<TimeLineResult.Condition> cacheList = (ArrayList<TimeLineResult.Condition>) MemoryCache.getInstance().get((Object) (cachePrefix + classId));
            // A class with a non-empty cached list is shown from memory without refreshing. An
            // empty or missing list triggers a network refresh.
            if (ListUtils.size(cacheList) != 0) {
                adapter.setItems(cacheList);
                adapter.notifyDataSetChanged();
                return false;
            }
        }
        pullRefreshView.headerRefreshing();

        // This method always returns false, whatever the path.
        return false;
    }

    public void refreshTop() {
        pullRefreshView.headerRefreshing();
    }

    @Override
    public void finishRefresh() {
        super.finishRefresh();
        titleBarLayout.setAlpha(1);
    }

    @Override
    public void onViewAction(View view, int position, int action) {
        super.onViewAction(view, position, action);
        //圈子点赞、删除
        if (action == 1) {
            TabStatManager.getInstance().logEvent("DongTai-0-DongTai-DianZan", "click");
        } else if (action == 2) {
            TabStatManager.getInstance().logEvent("DongTai-0-DongTai-ShanChu", "click");
        }
    }

    @Override
    public void onViewActionExtra(View view, int position, int action, int type) {
        super.onViewActionExtra(view, position, action, type);

        //圈子输入评论
        if (type == 6) {
            TabStatManager.getInstance().logEvent("DongTai-0-DongTai-HuiFu", "click");
        }
    }

}
