package net.torritra.wisdomtree.core.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import net.torritra.utils.DateUtils;
import net.torritra.utils.DateUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.LeaveListAdapter;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.LeaveListResult;
import net.torritra.wisdomtree.core.net.manager.LeaveNetManager;

/**
 * 审核页面
 */
public class AskLeaveReviewAct extends BaseFragAct implements AdapterView.OnItemClickListener,
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    private PullToRefreshView refreshView;
    private ListView listView;
    private View emptyView;
    private int page = 1;
    protected String refreshTime;
    private LeaveListAdapter adapter;
    private LeaveNetManager manager;
    private int selectedPosition;

    private int pageType;// 页面类型 : 1-请假消息
    private int leaverType;
    private int classId = 0;
    private String chooseDay = "";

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
        readIntent();
        if (pageType == 1) {
            applyTitleWithBack("请假消息", true);
        } else if (pageType == 2) {
            applyTitleWithSubtitleAndButton(getResources().getString(R.string.ask_leave_today),
                    formatDate(chooseDay)
                    , true, "");
        }
        initViews();
        initAdapter();
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            pageType = intent.getIntExtra("KEY_PAGE_TYPE", 1);
            leaverType = intent.getIntExtra("KEY_LEAVER_TYPE", 1);
            classId = intent.getIntExtra("KEY_CLASS_ID", 0);
            chooseDay = intent.getStringExtra("KEY_CHOOSE_DAY");
            // A missing or empty day falls back to today, so formatDate never receives null.
            if (TextUtils.isEmpty(chooseDay)) {
                chooseDay = DateUtils.formatDateOnly(System.currentTimeMillis());
            }
        }
    }

    private void initViews() {
        refreshView = (PullToRefreshView) findViewById(R.id.leave_review_refresh);
        listView = (ListView) findViewById(R.id.leave_review_list);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        listView.setOnItemClickListener(this);
        addEmptyHeader();
    }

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
        adapter = new LeaveListAdapter(this, R.layout.item_leave_review, pageType);
        listView.setAdapter(adapter);
        loadData(false);
    }

    private void loadData(final boolean isFooter) {
        if (manager != null) {
            // Same paging rule as the record list: footer requests page + 1, header resets to page
            // 1, and a footer that brings nothing back is rolled back.
            page++;
            if (!isFooter) {
                refreshTime = DateUtils2.formatNow("HH:mm");
                page = 1;
            }
            LeaveNetManager.LeaveCallback callback = new LeaveNetManager.LeaveCallback<LeaveListResult>() {
                @Override
                public void onSuccess(LeaveListResult result) {
                    if (result != null && result.data != null && ListUtils.size(result.data.items) > 0) {
                        int curPage = result.data.curPage;
                        ArrayList<LeaveListResult.ItemsBean> items = result.data.items;
                        if (curPage == 1) {
                            // 第一页
                            adapter.setItems(items);
                        } else {
                            // 加载更多
                            adapter.addItems(items);
                        }
                    } else {
                        if (!isFooter) {
                            adapter.setItems(new ArrayList<LeaveListResult.ItemsBean>());
                        }
                        rollbackPage(isFooter);
                    }
                    updateEmptyView();
                    finishRefresh();
                }

                @Override
                public void onError(int errCode, Object error) {
                    finishRefresh();
                    updateEmptyView();
                    rollbackPage(isFooter);
                }
            };

            // Default class is the user's own class. For client type 3, staff leave (leaverType 2)
            // queries with class 0 and child leave uses the class id passed in at launch.
            int targetClassId = App.getUserInfo().class_id;
            if (leaverType == 2 && App.getAppType() == 3) {
                targetClassId = 0;
            } else if (leaverType == 1 && App.getAppType() == 3) {
                targetClassId = classId;
            }

            // Only page types 1 and 2 issue a request; any other type leaves the list empty and
            // the refresh indicators keep running.
            if (pageType == 1) {
                manager.getLeaveList(leaverType, targetClassId, page, callback);
            } else if (pageType == 2) {
                manager.getLeaveListByDate(leaverType, chooseDay, page, targetClassId, callback);
            }

        }
    }

    public void finishRefresh() {
        refreshView.onFooterRefreshComplete();
        refreshView.onHeaderRefreshComplete(refreshTime);
    }

    private void rollbackPage(boolean isFooter) {
        if (isFooter) {
            page--;
        }
    }

    private void updateEmptyView() {
        if (adapter.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
            listView.setBackgroundColor(Color.WHITE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        }
    }

    /**
     * Swaps dashes for slashes for the subtitle, e.g. "2020-05-01" becomes "2020/05/01".
     */
    private String formatDate(String date) {
        return date.replaceAll("-", "/");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ask_leave_review;
    }

    /**
     * @param pageType   页面类型 : 1-请假消息
     * @param leaverType 请假人类型 : 1-幼儿，2-教职工
     */
    public static void start(Context context, int pageType, int leaverType) {
        start(context, pageType, leaverType, 0, "");
    }

    /**
     * @param pageType   页面类型 : 1-请假消息
     * @param leaverType 请假人类型 : 1-幼儿，2-教职工
     * @param chooseDay  点击时间
     */
    public static void start(Context context, int pageType, int leaverType, String chooseDay) {
        start(context, pageType, leaverType, 0, chooseDay);
    }

    /**
     * @param pageType   页面类型 : 1-请假消息
     * @param leaverType 请假人类型 : 1-幼儿，2-教职工
     * @param classId    班级ID
     * @param chooseDay  点击时间
     */
    public static void start(Context context, int pageType, int leaverType, int classId, String chooseDay) {
        Intent intent = new Intent(context, AskLeaveReviewAct.class);
        intent.putExtra("KEY_PAGE_TYPE", pageType);
        intent.putExtra("KEY_LEAVER_TYPE", leaverType);
        intent.putExtra("KEY_CLASS_ID", classId);
        intent.putExtra("KEY_CHOOSE_DAY", chooseDay);
        context.startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        pos = pos - listView.getHeaderViewsCount();
        // The offset index is stored before the range check, so it may be negative or past the
        // end; onActivityResult falls back to an id lookup in that case.
        selectedPosition = pos;
        if (pos < 0 || pos >= adapter.getCount()) return;

        LeaveListResult.ItemsBean item = adapter.getItem(pos);
        AskLeaveDetailAct.startForTeacher(this, 1011, item.id, item.userType, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 1011:
                if (data != null) {
                    int id = data.getIntExtra("KEY_RESULT_ID", 0);
                    int result = data.getIntExtra("KEY_RESULT_STATUS", 1);
                    // The stored position can be stale if the list reloaded while the detail
                    // screen was open, so the item's id is checked before trusting it.
                    LeaveListResult.ItemsBean item = adapter.getItem(selectedPosition);
                    if (item == null || item.id != id) {
                        item = adapter.findItemById(id);
                    }
                    if (item != null) {
                        // Status 2 and 3 get approve or refuse labels; other values only update
                        // leaveStatus and keep the old label.
                        if (result == 2) {
                            item.leaveStatusName = getResources().getString(R.string.already_aggree);
                        } else if (result == 3) {
                            item.leaveStatusName = getResources().getString(R.string.already_refuse);
                        }
                        item.leaveStatus = result;
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }
}
