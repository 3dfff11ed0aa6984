package net.torritra.wisdomtree.core.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import net.torritra.utils.DateUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.LeaveListAdapter;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.LeaveListResult;
import net.torritra.wisdomtree.core.net.manager.LeaveNetManager;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;

public class AskLeaveRecordAct extends BaseFragAct implements PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener, AdapterView.OnItemClickListener {
    private PullToRefreshView refreshView;
    private ListView listView;
    private View emptyView;
    private int page = 1;
    protected String refreshTime;
    private LeaveListAdapter adapter;
    private LeaveNetManager manager;

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadData(true);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadData(false);
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTitleWithLeftIconAndButton(getResources().getString(R.string.ask_leave_record), R.drawable.icon_back,
                getResources().getString(R.string.ask_leave));
        initViews();
        initAdapter();
    }

    private void initViews() {
        refreshView = (PullToRefreshView) findViewById(R.id.leave_record_refresh);
        listView = (ListView) findViewById(R.id.leave_record_list);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        listView.setOnItemClickListener(this);
        addEmptyHeader();
    }

    /**
     * The empty placeholder is a list header, not the ListView empty view, so it scrolls with the
     * list and the pull-to-refresh gestures keep working while the list is empty.
     */
    private void addEmptyHeader() {
        LinearLayout headerLayout = new LinearLayout(this);
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        headerLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        emptyView = View.inflate(this, R.layout.leave_no_content, null);
        headerLayout.addView(emptyView);
        listView.addHeaderView(headerLayout);
    }

    private void initAdapter() {
        manager = new LeaveNetManager(this);
        adapter = new LeaveListAdapter(this, R.layout.item_leave_record);
        listView.setAdapter(adapter);
        loadData(false);
    }

    private void loadData(final boolean isFooter) {
        if (manager != null) {
            // Increment first so a footer load asks for the next page; a header refresh then
            // resets it to 1. From page 3, footer requests 4, header requests 1.
            page++;
            if (!isFooter) {
                refreshTime = DateUtils2.formatNow("HH:mm");
                page = 1;
            }
            // Client type 1 queries by the current child's id; every other client type queries by
            // the user's own id.
            int userId = App.getAppType() == 1 ? App.getUserInfo().child_id : App.getUserInfo().user_id;
            manager.getLeaveListByPerson(App.getAppType(), page, userId, new LeaveNetManager.LeaveCallback<LeaveListResult>() {
                @Override
                public void onSuccess(LeaveListResult result) {
                    if (result != null && result.data != null && ListUtils.size(result.data.items) > 0) {
                        int curPage = result.data.curPage;
                        ArrayList<LeaveListResult.ItemsBean> items = result.data.items;
                        // The server's curPage decides replace versus append, not the isFooter
                        // flag, so a page-1 reply always replaces the list.
                        if (curPage == 1) {
                            // 第一页
                            adapter.setItems(items);
                        } else {
                            // 加载更多
                            adapter.addItems(items);
                        }
                    } else {
                        // An empty or missing result only undoes the increment for footer loads,
                        // so a later pull-up retries the same page instead of skipping one.
                        rollbackPage(isFooter);
                    }
                    updateEmptyView();
                    finishRefresh();
                }

                @Override
                public void onError(int errCode, Object error) {
                    finishRefresh();
                    updateEmptyView();
                    // Errors undo the footer increment too; the header path needs nothing because
                    // page was already reset to 1.
                    rollbackPage(isFooter);
                }
            });
        }
    }

    /**
     * Both completions are called whichever gesture started the load, so neither indicator is left
     * spinning.
     */
    public void finishRefresh() {
        refreshView.onFooterRefreshComplete();
        refreshView.onHeaderRefreshComplete(refreshTime);
    }

    private void rollbackPage(boolean isFooter) {
        if (isFooter) {
            page--;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Client type 1 opens the child apply screen; any other type opens the staff apply screen.
        if (id == R.id.btn_right_btn) {
            if (App.getAppType() == 1) {
                AskLeaveGeApplyAct.start(this);
            } else {
                AskLeaveTeApplyAct.start(this);
            }
            SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(),
                    "请假", "请假记录");
        } else if (id == R.id.btn_left) {
            finish();
        }
    }

    /**
     * Visibility is driven by adapter count after every load, success or error, so a failed
     * refresh keeps showing earlier items.
     */
    private void updateEmptyView() {
        if (adapter.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
            listView.setBackgroundColor(Color.WHITE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ask_leave_record;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AskLeaveRecordAct.class);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-launching into an existing instance triggers a header refresh, which reloads from
        // page 1.
        refreshView.headerRefreshing();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // Click positions include the placeholder header, so subtract the header count before
        // indexing the adapter; clicks on the header fall out of range and are ignored.
        pos = pos - listView.getHeaderViewsCount();
        if (pos < 0 || pos >= adapter.getCount()) return;

        LeaveListResult.ItemsBean item = adapter.getItem(pos);
        AskLeaveDetailAct.startForResult(this, 1011, item.id, item.userType);
    }
}
