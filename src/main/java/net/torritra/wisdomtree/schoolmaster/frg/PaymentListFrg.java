package net.torritra.wisdomtree.schoolmaster.frg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;

import net.torritra.utils.DensityUtil2;
import net.torritra.utils.DoubleClickTextView;
import net.torritra.utils.ListUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.callback.ClassListListener;
import net.torritra.wisdomtree.core.callback.FilterListener;
import net.torritra.wisdomtree.core.circle_common.ClassSwitchPopup;
import net.torritra.wisdomtree.core.circle_common.bean.CircleInfoResult;
import net.torritra.wisdomtree.core.net.ads.ClassDataManager;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.ClassListResult;
import net.torritra.wisdomtree.net.bean.MasterPayListRequest;
import net.torritra.wisdomtree.net.bean.MasterPayListResult;
import net.torritra.wisdomtree.net.bean.zfb.ZfbMasterPayListResult;
import net.torritra.wisdomtree.schoolmaster.adapter.MasterPayListAdapter;
import net.torritra.wisdomtree.schoolmaster.zhifubaofee.adapter.ZfbMasterPayListAdapter;
import net.torritra.wisdomtree.schoolmaster.zhifubaofee.frg.CommonSearchFrg;

/**
 * 付费列表
 */

public class PaymentListFrg extends BaseFrg implements AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, ClassSwitchPopup.OnOptionSelectListener, ClassListListener, FilterListener {

    private PullToRefreshView pullRefreshView;
    private ListView listView;
    private FrameLayout noContentLayout;
    private MasterPayListAdapter payAdapter;
    private DoubleClickTextView titleView;
    private View rightButton;
    private ClassSwitchPopup classPopup;
    private ArrayList<ClassListResult.ClassInfo> classList;
    private ArrayList<CircleInfoResult.CircleInfo> circleInfoList;
    private boolean classPending;
    private String refreshLabel = " ";
    private int classId;
    private int pageIndex;
    private MyReceiver closeReceiver;
    public BaseFrg.NoContentCallback noContentCallback = null;

    @Override
    public void setNoContentCallBack(BaseFrg.NoContentCallback callback) {
        noContentCallback = callback;
    }

    @Override
    public int contentView() {
        return R.layout.payment_list_frg;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // payType is fixed to 3 here, so each payType == 3 check below takes the Alipay branch. It
        // must be set before the adapter choice that follows.
        payType = 3;
        if (titleBarVisible()) {
            titleView = (DoubleClickTextView) findViewById(com.torvetia.alioss.R.id.tv_title);
            initTitleBar(net.torritra.wisdomtree.core.R.string.all, net.torritra.utils.R.drawable.icon_back, net.torritra.wisdomtree.core.R.drawable.icon_kanban_search);
            showTopBarBottomLine(false);
            upTitleBarTitleView(R.drawable.icon_circle_down);
            titleView.setOnClickListener(this);
            rightButton = findViewById(com.torvetia.alioss.R.id.btn_right);

            if (rightButton != null) {
                rightButton.setVisibility(View.INVISIBLE);
            }
        }
        pullRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        listView = (ListView) findViewById(R.id.listView);
        noContentLayout = (FrameLayout) findViewById(R.id.fl_no_content);

        pullRefreshView.setRefreshHeaderState(true);
        pullRefreshView.setRefreshFooterState(true);
        pullRefreshView.setOnHeaderRefreshListener(this);
        pullRefreshView.setOnFooterRefreshListener(this);

        payAdapter = new MasterPayListAdapter(mContext);
        zfbPayAdapter = new ZfbMasterPayListAdapter(mContext);
        // Only one of the two adapters is attached to the list. Every count, item lookup and
        // notify call must use the same payType check, or they will touch the adapter that is not
        // shown.
        if (payType == 3) {          //支付宝缴费
            listView.setAdapter(zfbPayAdapter);
        } else {
            listView.setAdapter(payAdapter);
        }
        listView.setOnItemClickListener(this);

        // Sets result code 102 for the host activity as soon as the view is built, before any list
        // data arrives.
        getActivity().setResult(102);

        TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-ShouFeiLieBiao-P", "load");

        // Any broadcast with action "close" finishes the host activity. The receiver is
        // unregistered in onDestroy.
        closeReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter("close");
        getActivity().registerReceiver(closeReceiver, filter);

        SCHelperUtil.getInstance().track_app_browse(mContext, "账单列表", "", "", "", "");
    }

    /**
     * Holds the last search text. Resume and pull refreshes reuse it, and an empty search clears
     * it.
     */
    private String keyword = null;

    @Override
    public void doPost(boolean isRefresh, boolean isLoadMore, String content) {
        super.doPost(isRefresh, isLoadMore, content);
        loadPayList(isRefresh, classId, content);
    }

    /**
     * isRefresh resets paging to page 1. Otherwise the page number is advanced before the request
     * is sent, with 10 items per page. The full-screen loading frame is shown only for page 1
     * while the list is still empty.
     */
    public void loadPayList(boolean isRefresh, int classId, String publicNo) {
        if (isRefresh) {
            pageIndex = 1;
        } else {
            pageIndex = pageIndex + 1;
        }

        if (payType == 3) {      //支付宝缴费
            if (pageIndex == 1 && zfbPayAdapter.getCount() == 0) {
                showLoadingFrame(LOADING_FRAME_LOADING);
            }
        } else {
            if (pageIndex == 1 && payAdapter.getCount() == 0) {
                showLoadingFrame(LOADING_FRAME_LOADING);
            }
        }

        MasterPayListRequest request = new MasterPayListRequest();
        if (App.getUserInfo() != null) {
            request.schoolId = App.getUserInfo().school_id;
        }
        request.classId = classId;
        request.curPage = pageIndex;
        request.pageSize = 10;
        request.status = 1;
        // An empty publicNo leaves name unset in the request and clears the previous keyword.
        if (!TextUtils.isEmpty(publicNo)) {
            request.name = publicNo;
        }
        keyword = publicNo;

        if (payType == 3) {    //支付宝缴费
            RequestManager.getInstance().request(mContext, ApiUrls.ZFB_MASTER_PAY_LIST, request, ZfbMasterPayListResult.class, new ResponseCallback<ZfbMasterPayListResult>() {
                @Override
                public void onSuccess(ZfbMasterPayListResult result) throws Exception {
                    dismissLoadingFrame();
                    refreshComplete();
                    pullRefreshView.setRefreshFooterState(true);
                    if (result != null && result.data != null) {
                        ArrayList<ZfbMasterPayListResult.ZfbMasterPayListItem> items = result.data.list;
                        // On page 1 the list is replaced. An empty result clears the adapter and
                        // shows the empty layout, and the search button stays hidden because there
                        // is nothing to search.
                        if (pageIndex == 1) {
                            if (ListUtils.size(items) > 0) {
                                zfbPayAdapter.setItems(items);
                                noContentLayout.setVisibility(View.GONE);
                                if (rightButton != null) {
                                    rightButton.setVisibility(View.VISIBLE);
                                }

                                if (noContentCallback != null) {
                                    noContentCallback.onShowSearchData();
                                }
                            } else {
                                noContentLayout.setVisibility(View.VISIBLE);
                                if (rightButton != null) {
                                    rightButton.setVisibility(View.INVISIBLE);
                                }

                                if (noContentCallback != null) {
                                    noContentCallback.onNoSearchContent();
                                }

                                zfbPayAdapter.getItems().clear();
                                zfbPayAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (noContentCallback != null) {
                                noContentCallback.onShowSearchData();
                            }
                            // On later pages, items are appended only if the adapter already holds
                            // data. An empty page turns off footer loading until the next
                            // successful response turns it back on.
                            if (ListUtils.size(items) > 0) {
                                ArrayList<ZfbMasterPayListResult.ZfbMasterPayListItem> itemMasters = zfbPayAdapter.getItems();
                                if (itemMasters != null && itemMasters.size() > 0) {
                                    zfbPayAdapter.addItems(items);
                                }
                            } else {
                                pullRefreshView.setRefreshFooterState(false);
                            }
                        }
                        zfbPayAdapter.notifyDataSetChanged();
                    } else {
                        noContentLayout.setVisibility(View.VISIBLE);
                        if (noContentCallback != null) {
                            noContentCallback.onNoSearchContent();
                        }
                    }
                }

                @Override
                public void onError(int errorCode, Object error) {
                    if (pageIndex > 1) {
                        pageIndex = pageIndex - 1;
                    }
                    dismissLoadingFrame();
                    refreshComplete();
                }
            });
        } else {
            RequestManager.getInstance().request(mContext, ApiUrls.MASTER_PAY_LIST, request, MasterPayListResult.class, new ResponseCallback<MasterPayListResult>() {
                @Override
                public void onSuccess(MasterPayListResult result) throws Exception {
                    dismissLoadingFrame();
                    refreshComplete();
                    pullRefreshView.setRefreshFooterState(true);
                    if (result != null && result.data != null) {
                        ArrayList<MasterPayListResult.MasterPayListItem> items = result.data.list;
                        if (pageIndex == 1) {
                            if (ListUtils.size(items) > 0) {
                                payAdapter.setPayments(items);
                                noContentLayout.setVisibility(View.GONE);
                            } else {
                                noContentLayout.setVisibility(View.VISIBLE);
                                if (noContentCallback != null) {
                                    noContentCallback.onNoSearchContent();
                                }
                                payAdapter.getPayments().clear();
                                payAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (ListUtils.size(items) > 0) {
                                ArrayList<MasterPayListResult.MasterPayListItem> itemMasters = payAdapter.getPayments();
                                if (itemMasters != null && itemMasters.size() > 0) {
                                    payAdapter.addPayments(items);
                                }
                            } else {
                                pullRefreshView.setRefreshFooterState(false);
                            }
                        }
                        payAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(int errorCode, Object error) {
                    if (pageIndex > 1) {
                        pageIndex = pageIndex - 1;
                    }
                    dismissLoadingFrame();
                    refreshComplete();

                }
            });
        }
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getActivity().finish();
        }
    }

    @Override
    public void noSearchContent() {
        listView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showSearchData() {
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Both the header and the footer spinners are stopped, because either one may have started the
     * request.
     */
    private void refreshComplete() {
        pullRefreshView.onFooterRefreshComplete();
        pullRefreshView.onHeaderRefreshComplete(refreshLabel);
    }

    @Override
    public void upTitleBarTitleView(int resId) {
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
        titleView.setCompoundDrawablePadding(DensityUtil2.dip2px(mContext, 8.0f));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1 with the current class and keyword, so changes made on
        // the detail or search screens show up on return.
        loadPayList(true, classId, keyword);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The exception is caught so that unregistering a receiver that is no longer
            // registered does not crash teardown.
            if (closeReceiver != null) {
                getActivity().unregisterReceiver(closeReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showClassPopup(ArrayList<CircleInfoResult.CircleInfo> list) {
        upTitleBarTitleView(R.drawable.icon_circle_up);
        if (classPopup != null) {
            // Class id 0 means all classes. The popup uses "-999" for that option, so 0 is mapped
            // back to "-999" to mark the selection.
            String select = (classId == 0) ? "-999" : classId + "";
            classPopup.showOptions(findViewById(com.torvetia.alioss.R.id.title_bar), select, 0, list);
        }
    }

    /**
     * @param result 选择班级回调
     */
    @Override
    public void onClassListLoaded(ClassListResult result) {
        // The list is accepted only when error is empty. Clearing the refreshed flag lets later
        // title taps reuse this list instead of fetching it again.
        if (result != null && TextUtils.isEmpty(result.error)) {
            ClassDataManager.getInstance().refreshed = false;
            classList = (ArrayList<ClassListResult.ClassInfo>) result.list;
            circleInfoList = new ArrayList<>();
            CircleInfoResult.CircleInfo infoResult;
            // Each class is converted to a popup option. The class id is stored as a string, and
            // option positions match classList positions, which onItemSelected relies on.
            for (ClassListResult.ClassInfo bean : classList) {
                infoResult = new CircleInfoResult.CircleInfo();
                infoResult.name = bean.class_name;
                infoResult.id = bean.class_id + "";
                circleInfoList.add(infoResult);
            }
            classPopup = new ClassSwitchPopup(mContext, circleInfoList);

            //隐藏排序View
            View sortView = classPopup.getContentView().findViewById(R.id.ll_sort);
            if (sortView != null) {
                sortView.setVisibility(View.GONE);
            }

            classPopup.setListener(this);
            classPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    upTitleBarTitleView(R.drawable.icon_circle_down);
                }
            });

            // On the first load the first class is applied directly. If a title tap was waiting
            // for the list, the popup is opened instead.
            if (!classPending) {
                // Assumes the list is non-empty. An empty list would throw here.
                accept(classList.get(0));
            } else {
                showClassPopup(circleInfoList);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == com.torvetia.alioss.R.id.btn_left) {
            getActivity().finish();
        } else if (id == com.torvetia.alioss.R.id.tv_title) {

            // The cached list is reused unless the manager marks it refreshed. Otherwise a reload
            // is requested and the popup opens when it arrives.
            if (classList != null && !ClassDataManager.getInstance().refreshed) {
                showClassPopup(circleInfoList);
            } else {
                classPending = true;
                showClassSelector();
            }


        }
        /**
         * 搜索
         */
        else if (id == com.torvetia.alioss.R.id.btn_right) {
            SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(), "账单列表", "搜索");
            BundleParamsBean bundleParamsBean = new BundleParamsBean();
            bundleParamsBean.put("type", CommonSearchFrg.paymentListType);
            ActivityNavigator.startActivityWithParams(mContext, CommonSearchFrg.class, bundleParamsBean);
            // Zero transition animations make the search screen appear without a slide.
            getActivity().overridePendingTransition(0, 0);
        }
    }

    private void showClassSelector() {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            // Classes are fetched only for a logged-in session. Otherwise a title tap does
            // nothing.
            ClassDataManager.getInstance().loadTopClassListByType(mContext, getChildFragmentManager(), 2, this);
        }

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadPayList(true, classId, keyword);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadPayList(false, classId, keyword);
    }

    /**
     * @param obj 班级某一项
     */
    @Override
    public boolean accept(Object obj) {
        ClassListResult.ClassInfo bean = (ClassListResult.ClassInfo) obj;
        if (bean != null) {
            classId = bean.class_id;
            // -999 is the all-classes option. It is stored as class id 0, and 0 is what the
            // request sends.
            if (classId == -999) {
                classId = 0;
                initTitleBar("全部班级");
                loadPayList(true, 0, keyword);
            } else {
                initTitleBar(bean.class_name);
                loadPayList(true, classId, keyword);
            }
        }

        // Always returns false, whichever class was picked.
        return false;
    }

    private int payType;   //缴费方式, 3为支付宝缴费

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-ShouFeiLieBiao-ChaKanShouFeiMingXi", "click");
        BundleParamsBean bundleParamsBean = new BundleParamsBean();

        if (payType == 3) {
            ZfbMasterPayListResult.ZfbMasterPayListItem listItem = zfbPayAdapter.getListItem(position);
            // The detail screen is keyed by chargeId and createTime from the tapped row.
            bundleParamsBean.addParam("chargeId", listItem.chargeId);
            bundleParamsBean.addParam("createTime", listItem.createTime);
        } else {
            MasterPayListResult.MasterPayListItem masterPayListItem = payAdapter.getPayment(
                    position);
            bundleParamsBean.addParam("chargeId", masterPayListItem.chargeId);
            bundleParamsBean.addParam("createTime", masterPayListItem.createTime);
        }

        ActivityNavigator.startActivityWithParams(mContext, PaymentDetailFrg
                .class, bundleParamsBean);
    }

    private ZfbMasterPayListAdapter zfbPayAdapter;

    @Override
    public void onSortClick(View view) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id, ArrayList<CircleInfoResult.CircleInfo> circleList) {
        // The position indexes classList directly, because circleInfoList was built from it in the
        // same order.
        accept(classList.get(position));
    }
}
