package net.torritra.wisdomtree.core.act;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.DateUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.AttentionListAdapter;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.AttentionRequest;
import net.torritra.wisdomtree.core.bean.AttentionResult;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.net.manager.AttentionNetManager;
import net.torritra.wisdomtree.core.utils.EventDispatcher;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * 我的关住
 */
public class AttentionActivity extends BaseFragAct implements AdapterView.OnItemClickListener,PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener {

    /**
     * Starts at 1 and is always reset to 1 on a full refresh. A load-more moves it one ahead, and
     * revertPage undoes that step when the load fails or comes back empty.
     */
    private int page = 1;
    private PullToRefreshView refreshView;
    private ListView listView;
    private AttentionListAdapter adapter;
    private ArrayList<AttentionResult.ItemInfo> items;
    private String refreshTime;
    /**
     * Remembers the last tapped row and its list index. The attention-change receiver uses it to
     * find the affected row when the user comes back from the detail screen.
     */
    private AttentionResult.ItemInfo clickedItem;
    private View emptyView;
    private BroadcastReceiver statReceiver;

    @Override
    public int getLayoutId() {
        return R.layout.activity_attentionctivity;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTitleResWithBack(R.string.my_attention, true);
        onTapExit();
        initData();
    }

    /**
     * Binds the list views and adds the empty view into the list container. It must run before
     * initData, which sets the adapter on listView.
     */
    public void onTapExit() {
        FrameLayout fl = (FrameLayout) findViewById(R.id.atten_list_container);

        refreshView = (PullToRefreshView) findViewById(R.id.attention_pull_view);
        listView = (ListView) findViewById(R.id.attention_list);

        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        listView.setOnItemClickListener(this);

        // 空视图
        emptyView = View.inflate(this, R.layout.layout_no_content, null);
        TextView tv = (TextView) emptyView.findViewById(R.id.tv_no_content);
        tv.setText(getResources().getString(R.string.my_attention_null));
        fl.addView(emptyView);
    }

    /**
     * The receiver is registered once, after the first request goes out. It stays registered while
     * clickedItem is used to locate changed rows.
     */
    public void initData() {
        items = new ArrayList<>();
        adapter = new AttentionListAdapter(this);
        listView.setAdapter(adapter);

        requestAttentionList(false);

        registerStatReceiver();
    }

    /**
     * 关注列表接口，接收参数AttentionRequest
     */
    private void requestAttentionList(final boolean loadMore) {
        if (UserSessionManager.getInstance().isLoggedIn(context)) {

            // The loading state is only shown while the list has no rows, so a pull-to-refresh
            // over existing data does not cover the list.
            if (adapter.getCount() == 0)
                setLoadingState(loadingState);

            // This increments first and then resets for a refresh, so a refresh always asks for
            // page 1. A load-more from page 2 asks for page 3.
            page++;

            if (!loadMore) {
                refreshTime = DateUtils2.formatCurrentTime("HH:mm");
                page = 1;
            }

            AttentionRequest request = new AttentionRequest();
            request.userId = App.getUserInfo().user_id;
            request.curPage = page;
            request.pageSize = 20;

            RequestManager.getInstance().request(AttentionActivity.this, ApiUrls.ATTENTION_LIST, request, AttentionResult.class, new ResponseCallback<AttentionResult>() {
                @Override
                public void onSuccess(AttentionResult result) throws Exception {
                    dismissLoading();

                    // A null result, or an empty one on a load-more, leaves the adapter's current
                    // rows as they are; an empty refresh clears them. On a load-more it also steps
                    // the page back, so the same page is asked for next time.
                    if (result != null && ListUtils.size(result.data) > 0) {

                        if (loadMore) {
                            items.addAll(result.data);
                        } else {
                            // A refresh replaces the list reference with the server's list, so
                            // later load-mores append to that new list.
                            items = result.data;
                        }
                        adapter.setItems(items);

                    } else {
                        revertPage(loadMore);
                        if (!loadMore && result != null) {
                            items = new ArrayList<>();
                            adapter.setItems(items);
                        }
                    }

                    updateEmptyView();
                    finishRefresh();
                }

                @Override
                public void onError(int errorCode, Object msgObj) {
                    // Both header and footer spinners are stopped on error, whichever one started
                    // the request.
                    dismissLoading();
                    finishRefresh();

                    revertPage(loadMore);
                }
            });
        }
    }

    /**
     * Only a load-more moved the page forward, so only a load-more is rolled back. A refresh is
     * already pinned to page 1.
     */
    private void revertPage(boolean loadMore) {
        if (loadMore)
            page--;
    }

    private void updateEmptyView() {
        if (adapter.getCount() > 0)
            emptyView.setVisibility(View.GONE);
        else
            emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 点击item，打开对应的关注详情
     *
     * @param parent   列表父控件
     * @param view     当前点击的item
     * @param position 列表索引
     * @param id       行ID
     */

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 注意：有添加头部，所以子项索引正确的计算方法
        int realIndex = position - listView.getHeaderViewsCount();
        clickedItem = adapter.getItem(realIndex);
        // Stored on the item so the receiver can later check whether the row at this index is
        // still the same account.
        clickedItem.indexInList = realIndex;
        // Client type 1 routes through the event dispatcher with the id and name. Other client
        // types open ZhsNumberAct with the id only.
        if (App.getAppType() == 1) {
            BundleParamsBean paramsBean = new BundleParamsBean();
            paramsBean.addParam("wisdom_id", clickedItem.wisId);
            paramsBean.addParam("wisdom_name", clickedItem.wisName);
            EventDispatcher.getInstance().dispatch(context, 17, paramsBean);
        } else {
            Intent intent = new Intent(context, ZhsNumberAct.class);
            intent.putExtra("wisdom_id", clickedItem.wisId);
            startActivity(intent);
        }

    }

    @Override
    protected void onDestroy() {
        if (statReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(statReceiver);
            statReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        requestAttentionList(false);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        requestAttentionList(true);
    }

    /**
     * Both ends are completed on every finish, because one request may come from either gesture.
     */
    public void finishRefresh() {
        refreshView.onFooterRefreshComplete();
        refreshView.onHeaderRefreshComplete(refreshTime);
    }

    private void registerStatReceiver() {
        // 创建广播
        BroadcastReceiver receiver = new AttentionNetManager.AttentionStatReceiver(new AttentionNetManager.AttentionListener() {
            @Override
            public void onStatChanged(int wisdomId, int operation) {
                if (operation == 0) {
                    if (clickedItem == null)
                        return;

                    // 取消了关注
                    int position = clickedItem.indexInList;
                    // The row is removed only when the item at the stored index still carries the
                    // same wisId, so a stale index cannot delete a different row.
                    if (position >= 0 && position < adapter.getCount()) {
                        AttentionResult.ItemInfo curItem = adapter.getItem(position);
                        if (curItem.wisId == wisdomId) {
                            adapter.removeItem(position);
                        }
                    }
                } else {
                    if (clickedItem == null)
                        return;

                    // 添加关注
                    int position = clickedItem.indexInList;
                    // When following again, the item is put back at its old index unless that slot
                    // already holds the same account. This prevents a duplicate when the follow
                    // state toggles more than once.
                    if (position >= 0 && position < adapter.getCount()) {
                        AttentionResult.ItemInfo curItem = adapter.getItem(position);
                        if (curItem.wisId != wisdomId) {
                            // 当前位置不是要添加的值，则添加关注
                            adapter.insertItem(clickedItem.indexInList, clickedItem);
                        }
                    } else if (position == adapter.getCount()) {
                        adapter.insertItem(clickedItem.indexInList, clickedItem);
                    }
                }

                updateEmptyView();
            }
        });

        // 注册广播
        statReceiver = receiver;
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter(AttentionNetManager.ATTENTION_ACTION));
    }
}
