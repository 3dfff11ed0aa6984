package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.HashMap;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.adpater.BaseListAdapter;
import net.torritra.wisdomtree.core.adpater.GovernmentAffairsAdapter;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.dialog.LoadingDialog;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BaseResult;
import net.torritra.wisdomtree.net.bean.GovernmentAffairsResult;
import net.torritra.wisdomtree.net.bean.GovernmentAffairsReuqest;
import net.torritra.wisdomtree.net.security.CacheUtils;

import com.google.gson.reflect.TypeToken;

/**
 * Notice list that marks visible unread notices as read and reports their ids to the server,
 * throttled so a burst of scroll stops sends at most one report every REFRESH_INTERVAL_MS.
 */
public class GovernmentAffairsFrg extends SpecialMsgDetails implements AdapterView.OnItemClickListener {
    /**
     * Ids marked read locally but not yet confirmed by the server. An id leaves this list only
     * after a successful report, so a failed report is retried on the next one.
     */
    private ArrayList<Integer> readNoticeIds = new ArrayList<>();//存储通知的id号，第一次进页面这个集合是空的，后面每滑动出现的条目记录其id号

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        requestData(true);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {// 滑动完事儿了
                    int start = listView.getFirstVisiblePosition();
                    int end = listView.getLastVisiblePosition();
                    long lastTime = System.currentTimeMillis();
                    // The loop stops before end, so the last visible row is never marked here. It
                    // is only marked by the refresh path, when the whole list fits on screen.
                    for (int i = start; i < end; i++) {// 标记可见的未读通知
                        // The adapter can shrink between scroll events. An index past its count
                        // ends the whole handler, which also skips the report below.
                        if (i >= listAdapter.getCount()) {
                            return;
                        }
                        GovernmentAffairsResult.Notice item =
                                (GovernmentAffairsResult.Notice) listAdapter.getItem(i);
                        int noticeId = item.noticeId;
                        // Only notices of type 1 that are still unread are marked. The indexOf
                        // check keeps an id from being queued twice, for example when the same row
                        // is scrolled past again.
                        if (item.noticType == 1 && item.readStatus == 0
                                && readNoticeIds.indexOf(noticeId) == -1) {
                            readNoticeIds.add(noticeId);
                            // The item is flipped to read at once so the row redraws as read. The
                            // report never undoes this, even if it fails.
                            item.readStatus = 1;
                        }
                    }

                    // Throttle: with a 2000 ms interval, a stop at t=1500 after a report at t=0
                    // only marks rows. The pending ids go out at the next stop after t=2000.
                    if (lastTime - lastReportTime > REFRESH_INTERVAL_MS) {
                        // A copy is sent, so the callback removes exactly the ids that were
                        // reported. Ids added to readNoticeIds while the request is in flight stay
                        // pending.
                        ArrayList<Integer> noticeIds = new ArrayList<Integer>();
                        int size = ListUtils.size(readNoticeIds);
                        for (int i = 0; i < size; i++) {
                            noticeIds.add(readNoticeIds.get(i));
                        }
                        lastReportTime = lastTime;
                        reportReadNotices(noticeIds);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });
    }

    private final int REFRESH_INTERVAL_MS = 2000;
    private long lastReportTime = 0;

    @Override
    public String getCacheKey() {
        return "government_affairs";
    }

    @Override
    public BaseListAdapter createAdapter() {
        return new GovernmentAffairsAdapter(mContext);
    }

    @Override
    public void setupContent() {
        // Cached notices fill the list before the network reply, which lets requestData skip the
        // loading dialog when the cache has items.
        if (!TextUtils.isEmpty(getCacheKey())) {
            // 读缓存才有数据
            ArrayList<GovernmentAffairsResult.Notice> arrayList =
                    (ArrayList<GovernmentAffairsResult.Notice>) CacheUtils.readCache(mContext, getCacheKey(),
                            new TypeToken<ArrayList<GovernmentAffairsResult.Notice>>() {}.getType());
            if (ListUtils.size(arrayList) != 0) {
                listAdapter.setItems(arrayList);
                listAdapter.notifyDataSetChanged();
                // Jumps to the last row, as in the refresh path.
                listView.setSelection(listAdapter.getCount() - 1);
            }
        }
    }

    @Override
    public void requestData(final boolean refrush) {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            // The spinner appears only when the list is empty, so a refresh over cached items
            // stays silent.
            if (listAdapter.getCount() == 0) {
                // 第一次无缓存时显示转圈圈
                loadingDialog = new LoadingDialog();
                loadingDialog.showDialog(getFragmentManager(), getCacheKey());
            }

            GovernmentAffairsReuqest request = new GovernmentAffairsReuqest();
            request.userType = App.getAppType();
            request.userId = App.getUserInfo().user_id;
            request.schoolId = App.getUserInfo().school_id;
            request.curPage = getPageIndex();
            request.pageSize = 10;

            RequestManager.getInstance().request(mContext, ApiUrls.GOVERNMENT_AFFAIRS_NOTICE_LIST, request,
                    GovernmentAffairsResult.class,
                    new ResponseCallback<GovernmentAffairsResult>() {

                        @Override
                        public void onSuccess(final GovernmentAffairsResult result) {
                            finishRefresh();
                            if (loadingDialog != null && loadingDialog.isAdded()) {
                                loadingDialog.dismissDialog();
                            }
                            // The list is updated in a later message rather than inside the
                            // callback.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    ArrayList<GovernmentAffairsResult.Notice> noticeList =
                                            result.getNoticList();
                                    // Page 1 replaces the list and the cache, while later pages
                                    // are prepended as older notices above the current ones.
                                    if (getPageIndex() == 1) {// 下拉刷新的数据
                                        listAdapter.setItems(noticeList);
                                        cacheList(noticeList);
                                        listAdapter.notifyDataSetChanged();
                                        if (ListUtils.size(noticeList) > 0) {
                                            listView.setSelection(ListUtils.size(noticeList) - 1);
                                        }

                                        // If the last row is on screen after a refresh, every
                                        // qualifying item in the list is marked and reported at
                                        // once, bypassing the scroll throttle. The report time is
                                        // still reset.
                                        if (listView.getLastVisiblePosition() == listAdapter
                                                .getCount() - 1) {// 最后一条通知，直接上传为已读状态
                                            for (int i = 0; i < listAdapter.getCount(); i++) {
                                                if (i >= listAdapter.getCount()) {
                                                    return;
                                                }
                                                GovernmentAffairsResult.Notice item =
                                                        (GovernmentAffairsResult.Notice) listAdapter
                                                                .getItem(i);
                                                int noticeId = item.noticeId;
                                                if (item.noticType == 1 && item.readStatus == 0
                                                        && readNoticeIds.indexOf(noticeId) == -1) {
                                                    readNoticeIds.add(noticeId);
                                                    item.readStatus = 1;
                                                }
                                            }
                                            ArrayList<Integer> noticeIds = new ArrayList<Integer>();
                                            int size = ListUtils.size(readNoticeIds);
                                            for (int i = 0; i < size; i++) {
                                                noticeIds.add(readNoticeIds.get(i));
                                            }
                                            lastReportTime = System.currentTimeMillis();
                                            reportReadNotices(noticeIds);
                                        }
                                    } else {// 上拉加载的数据
                                        listAdapter.prependItems(noticeList);
                                        // Keeps the previously first row in view: with 10
                                        // prepended items, selection 10 is the old top row.
                                        listView.setSelection(ListUtils.size(noticeList));
                                    }

                                    // An empty later page means there is nothing older, so the
                                    // page index steps back to allow the same page to be tried
                                    // again.
                                    if (ListUtils.size(noticeList) == 0 && getPageIndex() != 1) {
                                        prevPage();
                                    }
                                }
                            });

                        }


                        @Override
                        public void onError(int errorCode, Object msg) {
                            finishRefresh();
                            // A failed load also steps the page index back, so the next pull asks
                            // for the same page.
                            prevPage();
                            if (loadingDialog != null && loadingDialog.isAdded()) {
                                loadingDialog.dismissDialog();
                            }
                        }
                    }, refrush);
        }
    }

    /** 客户端标记读完 */
    public void reportReadNotices(final ArrayList<Integer> noticeIds) {
        // An empty list returns here with no request and no redraw.
        if (ListUtils.size(noticeIds) == 0)
            return;

        // Redraws rows whose readStatus was just set to 1.
        listAdapter.notifyDataSetChanged();

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", App.getUserInfo().user_id);
        params.put("userType", App.getAppType());
        params.put("noticeIds", noticeIds);
        RequestManager.getInstance().request(mContext, ApiUrls.GOVERNMENT_AFFAIRS_MARK_READ, params, BaseResult.class,
                new ResponseCallback<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        removeReadNotices(noticeIds);
                    }

                    @Override
                    public void onError(int errorCode, Object msg) {

                    }
                }, false);

    }



    /** 标记读后移除本地列表中的id号 */
    public void removeReadNotices(ArrayList<Integer> noticeIds) {
        int size = ListUtils.size(noticeIds);
        for (int i = 0; i < size; i++) {
            // Removes by object, so Integer ids are matched by value rather than by list index.
            readNoticeIds.remove(noticeIds.get(i));
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 附件类通知跳转下载页
        GovernmentAffairsResult.Notice info = (GovernmentAffairsResult.Notice) listAdapter.getItem(position);
        // Only type 3 notices respond to a tap. They open the download page with their accessory.
        if (info.noticType == 3) {
            BundleParamsBean bundle = new BundleParamsBean();
            bundle.addParam("accessory", info.accessory);
            ActivityNavigator.startActivityWithParams(mContext, FileDownLoadFrg.class, bundle);
        }
    }
}
