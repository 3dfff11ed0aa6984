package net.torritra.wisdomtree.core.attendance.vehicle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.ArrayList;

import net.torritra.utils.DateUtils2;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.SchoolBusExpandableAdapter;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.SchoolBusData;
import net.torritra.wisdomtree.core.bean.SchoolBusDetailRequest;
import net.torritra.wisdomtree.core.bean.SchoolBusListResult;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * Shows the user's school buses in an expandable list, split into a running group and a
 * not-running group, with every group kept open.
 */
public class SchoolBusChangeListAct extends BaseFragAct implements PullToRefreshView.OnHeaderRefreshListener {
    protected PullToRefreshView refreshView;
    private SchoolBusExpandableAdapter adapter;
    private ExpandableListView busListView;
    private String lastRefreshTime;
    private ArrayList<String> groupTitles;
    /**
     * Parallel to groupTitles: entry i holds the buses listed under title i. The adapter was built
     * on these very lists, so they are cleared and refilled in place, never replaced.
     */
    private ArrayList<ArrayList<SchoolBusData>> groupData;
    private View emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.act_school_bus_list;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTitleWithBack(getString(R.string.school_bus_list_title), true);
        initViews();
        loadBusList();
    }

    /**
     * Pull-to-refresh here works from the header only; the footer is turned off and hidden.
     */
    private void initViews() {
        emptyView = findViewById(R.id.empty);
        refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setRefreshFooterState(false);
        refreshView.setFooterViewVisibility(View.GONE);
        busListView = (ExpandableListView) findViewById(R.id.bus_list);
        groupTitles = new ArrayList<>();
        groupData = new ArrayList<>();
        adapter = new SchoolBusExpandableAdapter(context, groupTitles, groupData);
        busListView.setAdapter(adapter);
    }

    /**
     * Runs after each reload, since the number of groups can change from zero to two between
     * loads.
     */
    private void expandAllGroups() {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            busListView.expandGroup(i);
        }
        // consume group clicks so the groups stay expanded
        busListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    /**
     * Used both for the first load and for pull-to-refresh; lastRefreshTime stays empty until a
     * first non-null result arrives.
     */
    private void loadBusList() {
        // only show the loading indicator on the first load, not on pull-to-refresh
        if (TextUtils.isEmpty(lastRefreshTime)) {
            setLoadingState(contentState);
        }
        SchoolBusDetailRequest request = new SchoolBusDetailRequest();
        request.childId = App.getUserInfo().child_id;
        request.schoolId = App.getUserInfo().school_id;
        RequestManager.getInstance().request(context, ApiUrls.SCHOOL_BUS_LIST, request,
                SchoolBusListResult.class, new ResponseCallback<SchoolBusListResult>() {

                    @Override
                    public void onSuccess(SchoolBusListResult result) throws Exception {
                        dismissLoading();
                        // A null result leaves the old list, the empty view and the pull header
                        // unchanged; only the loading indicator is dismissed.
                        if (result != null) {
                            finishRefresh();
                            // Stored before finishRefresh uses it only on later refreshes; this
                            // call passes the previous time, or null on the first load.
                            lastRefreshTime = DateUtils2.formatNow("HH:mm");
                            if (result.data == null || (result.data != null
                                    && result.data.size() == 0)) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                            // Buses with inTime 1 go to the running group and any other value to
                            // the not-running group; null entries are dropped. Five buses with
                            // inTime 1,0,1,0,0 give groups of two and three.
                            ArrayList<SchoolBusData> onrunData = new ArrayList<>();
                            ArrayList<SchoolBusData> noRunData = new ArrayList<>();
                            if (result.data != null && result.data.size() > 0) {
                                for (SchoolBusData busData : result.data) {
                                    if (busData != null) {
                                        if (busData.inTime == 1) {
                                            onrunData.add(busData);
                                        } else {
                                            noRunData.add(busData);
                                        }
                                    }
                                }
                            }
                            // Groups with no buses get no title, so the list may hold zero, one or
                            // two groups. When present, the running group always comes first.
                            groupTitles.clear();
                            groupData.clear();
                            if (onrunData.size() > 0) {
                                groupTitles.add(getString(R.string.school_bus_on_run_tip));
                                groupData.add(onrunData);
                            }
                            if (noRunData.size() > 0) {
                                groupTitles.add(getString(R.string.school_bus_no_run_tip));
                                groupData.add(noRunData);
                            }
                            adapter.notifyDataSetChanged();
                            expandAllGroups();
                        }
                    }

                    @Override
                    public void onError(int errorCode, Object msg) {
                        dismissLoading();
                        finishRefresh();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadBusList();
    }

    private void finishRefresh() {
        refreshView.onHeaderRefreshComplete(lastRefreshTime);
    }
}
