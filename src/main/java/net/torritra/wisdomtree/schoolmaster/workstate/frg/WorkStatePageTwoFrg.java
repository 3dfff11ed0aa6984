package net.torritra.wisdomtree.schoolmaster.workstate.frg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.widget.DensityUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.act.KindergartenServiceWebAct;
import net.torritra.wisdomtree.core.attendance.bean.IsInitSchoolResult;
import net.torritra.wisdomtree.core.attendance.master.ChildrenAttendanceInMasterActivity;
import net.torritra.wisdomtree.core.attendance.master.InitSchoolActivity;
import net.torritra.wisdomtree.core.attendance.master.TeacherAttendanceInMasterActivity;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.IsInitSchoolRequest;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.ScreenUtils;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.schoolmaster.workstate.adapter.CardListAdapter;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.WorkStateCardListResult;
import net.torritra.wisdomtree.schoolmaster.workstate.card.WorkStateCardManager;
import net.torritra.wisdomtree.schoolmaster.workstate.widget.PullBackUpView;
import net.torritra.wisdomtree.schoolmaster.zhifubaofee.account.ZfbAccountRouter;

/**
 * 卡片管理列表
 */
public class WorkStatePageTwoFrg extends BaseFrg implements AdapterView.OnItemClickListener {


    /**
     * Lists the cards that were hidden. Tapping one restores it and removes it from this list.
     */
    private PullBackUpView refreshLayout;
    private ListView listView;
    private CardListAdapter cardAdapter;
    private View footerView, emptyView;
    /**
     * Scroll anchor written in onStop: the first visible adapter position and the top offset of
     * the first child in pixels.
     */
    int savedPosition, savedOffset;

    @Override
    public int contentView() {
        return R.layout.frg_workstate_pagetwo;
    }

    @Override
    public boolean titleBarVisible() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        refreshLayout = (PullBackUpView) findViewById(R.id.refresh_switch_layout);
        // Only the header pull is used here. Pulling down switches back to page one rather than
        // reloading.
        refreshLayout.setRefreshFooterState(false);
        listView = (ListView) findViewById(R.id.listView);
        initFooter();

        cardAdapter = new CardListAdapter(mContext);
        listView.setAdapter(cardAdapter);
        listView.setOnItemClickListener(this);

        // Keeps only the cards that are currently hidden. The same filter runs again after every
        // restore and when the page is shown.
        cardAdapter.removeInvalidCards(WorkStateCardManager.getInstance().getHiddenCards());
        cardAdapter.setOnCardClickListener(new CardListAdapter.CardClickListener() {
            @Override
            public void onCardClick(View view, WorkStateCardListResult.CardEntity card) {   // 恢复卡片
                WorkStateCardManager.getInstance().restoreCard(mContext, card);
                cardAdapter.removeInvalidCards(WorkStateCardManager.getInstance().getHiddenCards());

                // Restoring the last card empties the list, so the empty view takes its place. It
                // is sized to the pull layout's measured height so it fills the page.
                if (cardAdapter.getCount() == 0) {
                    // headerHeight caches the first non-zero measurement and acts as the "has been
                    // measured" flag. While it is 0, the empty view keeps its initial height.
                    if (headerHeight == 0) {
                        headerHeight = refreshLayout.getMeasuredHeight();
                    }
                    if (headerHeight > 0) {
                        ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
                        layoutParams.height = refreshLayout.getMeasuredHeight();
                        emptyView.setLayoutParams(layoutParams);
                    }
                    emptyView.setVisibility(View.VISIBLE);
                    footerView.setVisibility(View.GONE);
                }
            }
        });

        refreshLayout.setOnHeaderRefreshListener(new PullBackUpView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullBackUpView view) {
                WorkStateFrg workStateFrg = null;
                // Finds the host WorkStateFrg by scanning the activity's support fragments. If
                // none is found, the header refresh is never marked complete.
                for (Fragment frg : getActivity().getSupportFragmentManager().getFragments()) {
                    if (frg instanceof WorkStateFrg) {
                        workStateFrg = (WorkStateFrg) frg;
                        break;
                    }
                }
                if (workStateFrg != null) {
                    workStateFrg.togglePages();
                    refreshLayout.onHeaderRefreshComplete();
                }
            }
        });
    }

    /**
     * 0 means the height has not been measured yet.
     */
    int headerHeight;

    private void initFooter() {
        // The footer is wrapped in a FrameLayout so one footer slot can hold either the
        // end-of-list note or the empty view. The two are toggled opposite to each other.
        footerView = View.inflate(mContext, R.layout.foot_notsee_end, null);
        FrameLayout frameLayout = new FrameLayout(mContext);
        frameLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        frameLayout.addView(footerView);
        footerView.setVisibility(View.GONE);

        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Estimated list height: screen height minus 25, 48 and 56 dp. Example: on a 1920px screen
        // at 3x density, 1920 - 75 - 144 - 168 = 1533px. This is replaced with the measured height
        // once it is known.
        int listViewHeight = ScreenUtils.getScreenHeight(mContext) - DensityUtils.dp2px(mContext, 25.0f) - DensityUtils.dp2px(mContext, 48.0f) - DensityUtils.dp2px(mContext, 56.0f);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listViewHeight));

        ImageView ivImage = new ImageView(mContext);
        ivImage.setImageResource(R.drawable.icon_no_content);
        layout.addView(ivImage);

        TextView textView = new TextView(mContext);
        textView.setText("还没有不想看的卡片");
        textView.setPadding(0, DensityUtils.dp2px(mContext, 20.0f), 0, 0);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(ContextCompat.getColor(mContext, com.torvetia.alioss.R.color.color_666666));
        layout.addView(textView);
        frameLayout.addView(layout);
        layout.setVisibility(View.GONE);

        // The empty view starts GONE and only appears through updateEmptyState or a card restore.
        emptyView = layout;

        listView.addFooterView(frameLayout);
    }

    /**
     * Called from WorkStateFrg whenever this page is shown. Whether any hidden cards remain
     * decides whether the end-of-list footer or the empty view appears.
     */
    public void updateEmptyState() {
        if (cardAdapter != null) {
            cardAdapter.removeInvalidCards(WorkStateCardManager.getInstance().getHiddenCards());
            if (cardAdapter.getCount() > 0) {
                emptyView.setVisibility(View.GONE);
                footerView.setVisibility(View.VISIBLE);
            } else {
                if (headerHeight == 0) {
                    headerHeight = refreshLayout.getMeasuredHeight();
                }
                if (headerHeight > 0) {
                    ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
                    layoutParams.height = refreshLayout.getMeasuredHeight();
                    emptyView.setLayoutParams(layoutParams);
                }

                emptyView.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.GONE);
            }
        }
    }

    public void scrollToTop() {
        // Only scrolls when the list has rows. Posting it lets any pending layout finish before
        // the scroll starts. The empty view is hidden in either case.
        if (listView != null && cardAdapter.getCount() > 0) {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.smoothScrollToPosition(0);
                }
            });
        }
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Read through parent.getAdapter(), which wraps the footer. A tap on the footer row can
        // therefore yield an item that is not a CardEntity.
        WorkStateCardListResult.CardEntity item = (WorkStateCardListResult.CardEntity) parent.getAdapter().getItem(position);
        if (item != null) {
            int menuType = item.menuType;
            // menuType 2 opens item.url in a web page. menuType 1 dispatches on cardCode. Any
            // other type is ignored.
            if (menuType == 2) { // h5模块
                BundleParamsBean params = new BundleParamsBean();
                params.addParam("web_url", item.url);
                params.addParam("web_title", item.title);
                ActivityNavigator.startActivityWithParams(mContext, KindergartenServiceWebAct.class, params);
            } else if (menuType == 1) { // 原生模块
                String cardCode = item.cardCode;
                if ("card_attendance_child_president".equals(cardCode)) {  // 幼儿考勤
                    TabStatManager.getInstance().logEvent("YuanWu-0-YuanWu-YouErKaoQin" ,"click");
                    if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
                        ((BaseFragAct) mContext).setLoadingState(((BaseFragAct) mContext).contentState);
                        IsInitSchoolRequest request = new IsInitSchoolRequest();
                        request.schoolId = App.getUserInfo().school_id;
                        // Both attendance cards first ask whether the school has been initialised.
                        // If it has ("true"), the attendance screen opens; otherwise
                        // InitSchoolActivity opens. A code other than "000" only dismisses the
                        // loading state.
                        RequestManager.getInstance().request(mContext, ApiUrls.IS_INIT_SCHOOL, request, IsInitSchoolResult.class, new ResponseCallback<IsInitSchoolResult>() {
                            @Override
                            public void onSuccess(IsInitSchoolResult result) throws Exception {
                                ((BaseFragAct) mContext).dismissLoading();
                                if ("000".equals(result.code)) {
                                    if (result.data.equals("true")) {
                                        SCHelperUtil.getInstance().track_click(mContext,SCHelperUtil.EventType.element_click.toString(),"幼儿考勤","园务");
                                        ChildrenAttendanceInMasterActivity.launch(getActivity());
                                    } else {
                                        Intent intent = new Intent(mContext, InitSchoolActivity.class);
                                        // clickType 2 marks the child-attendance entry. The
                                        // teacher branch passes 1.
                                        intent.putExtra("clickType", 2);
                                        mContext.startActivity(intent);
                                    }
                                }
                            }

                            @Override
                            public void onError(int errorCode, Object error) {
                                ((BaseFragAct) mContext).dismissLoading();
                            }
                        },true);
                    }
                } else if ("card_attendance_teacher_president".equals(cardCode)) {  // 老师考勤
                    TabStatManager.getInstance().logEvent("YuanWu-0-YuanWu-JiaoShiKaoQian" ,"click");
                    if(UserSessionManager.getInstance().isLoggedIn(mContext)){
                        ((BaseFragAct)mContext).setLoadingState(((BaseFragAct)mContext).contentState);
                        IsInitSchoolRequest request = new IsInitSchoolRequest();
                        request.schoolId = App.getUserInfo().school_id;
                        RequestManager.getInstance().request(mContext, ApiUrls.IS_INIT_SCHOOL, request, IsInitSchoolResult.class, new ResponseCallback<IsInitSchoolResult>() {
                            @Override
                            public void onSuccess(IsInitSchoolResult result) throws Exception {
                                ((BaseFragAct)mContext).dismissLoading();

                                if ("000".equals(result.code)) {
                                    if (result.data.equals("true")) {
                                        SCHelperUtil.getInstance().track_click(mContext,SCHelperUtil.EventType.element_click.toString(),"老师考勤","园务");
                                        TeacherAttendanceInMasterActivity.start(getActivity());
                                    } else {
                                        Intent intent = new Intent(mContext, InitSchoolActivity.class);
                                        intent.putExtra("clickType", 1);
                                        mContext.startActivity(intent);
                                    }
                                }
                            }

                            @Override
                            public void onError(int errorCode, Object error) {
                                ((BaseFragAct)mContext).dismissLoading();
                            }
                        }, true);
                    }

                } else if ("card_finance_president".equals(cardCode)) { // 费用管理
                    TabStatManager.getInstance().logEvent("YZ-YuanWu-0-YuanWu-ShouFeiGuanLi","click");
                    ZfbAccountRouter.loadAccountWithDialog(mContext, getFragmentManager());
                }
            }
        }
    }

    public void restoreScrollState(boolean shouldRest) {
        if (shouldRest) {
            if (listView != null && listView.getAdapter() != null) {
                listView.post(new Runnable() {
                    public void run() {
                        // The bounds check skips the restore when the saved position no longer
                        // exists, for example after cards were restored. savedPosition starts at
                        // 0.
                        if (savedPosition > -1 && savedPosition < listView.getAdapter().getCount()) {
                            listView.setSelectionFromTop(savedPosition, savedOffset);
                        }
                    }
                });
            }
        } else {
            // Saves only when the list has at least one row, counting the footer. Otherwise the
            // previous anchor is kept.
            if (listView != null && listView.getCount() > 0) {
                savedPosition = listView.getFirstVisiblePosition();
                View view = listView.getChildAt(0);
                savedOffset = (view == null ? 0 : view.getTop());
            }
        }
    }
}
