package net.torritra.wisdomtree.core.frg;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import net.torritra.utils.DateUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.ProblemInfoAct;
import net.torritra.wisdomtree.core.act.RainDoctorInquiryAct;
import net.torritra.wisdomtree.core.adpater.ProblemListAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.DeleteProblemRequest;
import net.torritra.wisdomtree.core.bean.DeleteProblemResult;
import net.torritra.wisdomtree.core.bean.ProblemListRequest;
import net.torritra.wisdomtree.core.bean.ProblemListResult;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.config.AppConfig;

public class RainDoctorInquiryFrg extends BaseFrg implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    private View headerView;
    private RelativeLayout askLayout;

    private PullToRefreshView refreshView;
    private ListView listView;
    private TextView noMoreHint;
    private String refreshTime = "";
    private int page; // 页数
    private ProblemListAdapter problemAdapter;
    private ArrayList<ProblemListResult.ResultData.ProblemInfo> problemList;
    private int selectedPosition;
    protected BroadcastReceiver newMsgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the new-message action is handled here. Aborting it stops lower-priority
            // receivers of this ordered broadcast from also reacting, and the list is then
            // reloaded from page one.
            if (intent.getAction().equals("net.torritra.activity.RAIN_DOCTOR_NEW_MSG_ACTION")){
                LogUtils2.info("jijc", "RainDoctorInquiryFrg:onReceive-----");
                abortBroadcast();
                loadProblems(true);
            }
        }
    };

    @Override
    public int contentView() {
        return R.layout.frg_online_inquiry;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle extras) {
        initTitleBar(getString(R.string.rain_doctor_online_inquiry_title), true);

        IntentFilter filter = new IntentFilter();
        // Priority 3 puts this receiver ahead of lower-priority receivers of the same ordered
        // broadcast, so its abortBroadcast call can take effect.
        filter.setPriority(3);
        filter.addAction("net.torritra.activity.RAIN_DOCTOR_NEW_MSG_ACTION");
        // This registration goes through mContext and is undone in onDestroy. The two calls must
        // stay paired or the receiver outlives the fragment.
        mContext.registerReceiver(newMsgReceiver, filter);

        refreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        listView = (ListView) findViewById(R.id.listView);

        headerView = LayoutInflater.from(mContext).inflate(R.layout.frg_online_inquiry_head, null);
        askLayout = (RelativeLayout) headerView.findViewById(R.id.rl_ask);
        askLayout.setOnClickListener(this);
        // The header takes adapter position 0. Item click handlers therefore subtract one to index
        // into the adapter data.
        listView.addHeaderView(headerView);
        initFooterView();

        problemAdapter = new ProblemListAdapter(mContext);
        listView.setAdapter(problemAdapter);

        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setFooterViewVisibility(View.GONE);

        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        // The first load happens here and onResume loads again. Opening the screen can therefore
        // issue two page-one requests.
        loadProblems(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadProblems(true);
    }

    /**
     * 获取问题列表
     */
    private void loadProblems(final boolean refresh) {
        if (refresh) {
            page = 1;
        } else {
            page++;
        }

        ProblemListRequest request = new ProblemListRequest();
        request.userId = App.getUserInfo().user_id;
        request.pageSize = 20;
        if (App.getAppType() == 1) {
            request.childId = AppConfig.childId;
        }
        request.curPage = page;

        RequestManager.getInstance().request(mContext, ApiUrls.PROBLEM_LIST_URL, request, ProblemListResult.class, new ResponseCallback<ProblemListResult>() {
            @Override
            public void onSuccess(ProblemListResult result) throws Exception {
                // The shown refresh time is updated only for first-page responses, so loading more
                // pages keeps the time of the last full refresh.
                if (page == 1) {
                    refreshTime = DateUtils2.formatNow("HH:mm");
                }
                if (result != null && result.data != null) {
                    // problemList always holds only the last page received, not the accumulated
                    // list. The adapter holds the full list.
                    problemList = result.data.problemList;
                    int ListSize = ListUtils.size(problemList);
                    if (page == 1) {
                        // An empty first page turns off footer refresh, so the user cannot pull to
                        // load more from an empty list.
                        if (ListSize == 0) {
                            refreshView.setRefreshFooterState(false);
                        } else {
                            refreshView.setRefreshFooterState(true);
                            noMoreHint.setVisibility(View.GONE);
                        }
                        problemAdapter.setItems(problemList);
                    } else if (ListSize > 0) {
                        problemAdapter.addItems(problemList);
                    } else {
                        //没有更多内容可以加载
                        noMoreHint.setVisibility(View.VISIBLE);
                        listView.requestLayout();
                    }
                    updateRefreshState();
                }
            }

            @Override
            public void onError(int errorCode, Object data) {
                // On a failed refresh, page stays at 1. On a failed load-more, the earlier
                // increment is undone so a retry asks for the same page.
                if (refresh) {
                    page = 1;
                } else {
                    page--;
                }
                updateRefreshState();
            }
        }, false);
    }

    /**
     * 删除问题
     *
     * @param proId
     */
    private void deleteProblem(int proId) {
        // The loading frame is dismissed in both callbacks. Any other exit path added here must
        // dismiss it too.
        showLoadingFrame(LOADING_FRAME_POST);
        DeleteProblemRequest request = new DeleteProblemRequest();
        request.userId = App.getUserInfo().user_id;
        request.childId = AppConfig.childId;
        request.proId = proId;
        RequestManager.getInstance().request(mContext, ApiUrls.DELETE_PROBLEM_URL, request, DeleteProblemResult.class, new ResponseCallback<DeleteProblemResult>() {
            @Override
            public void onSuccess(DeleteProblemResult result) throws Exception {
                dismissLoadingFrame();
                if (result != null && result.data != null) {
                    // Only a result code of 0 counts as success and triggers the toast and reload.
                    // Any other code leaves the list unchanged without notice.
                    if (result.data.result == 0) {
                        Toast.makeText(mContext, R.string.delete_suc, Toast.LENGTH_SHORT).show();
                        loadProblems(true);
                    }
                }
            }

            @Override
            public void onError(int errorCode, Object data) {
                dismissLoadingFrame();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.rl_ask) {
            // Request code 10000 is matched in onActivityResult, where only RESULT_OK triggers a
            // reload.
            RainDoctorInquiryAct.startForResult(10000, getString(R.string.rain_doctor_online_inquiry_button_tip), getActivity());
            TabStatManager.getInstance().logPageExit("LY_ZaiXianWenZhen_ZXTW", "click");
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadProblems(true);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadProblems(false);
    }

    private void updateRefreshState() {
        refreshView.onRefreshComplete();
        refreshView.setLastUpdated(refreshTime);
        // The footer view is hidden after every response. The "no more" hint is a separate list
        // footer view, not the refresh footer.
        refreshView.setFooterViewVisibility(View.GONE);
    }

    /**
     * 初始化FooterView
     */
    private void initFooterView() {
        LinearLayout mFooter = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.sm_home_page_more, null);
        noMoreHint = (TextView) mFooter.findViewById(R.id.tv_no_more_content_hint);
        noMoreHint.setText(getString(R.string.sm_other_home_page_more_hint));
        noMoreHint.setVisibility(View.GONE);
        listView.addFooterView(mFooter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position counts the header view, so subtracting one maps it to the adapter index. A tap
        // on the header gives -1 and is ignored below.
        selectedPosition = position - 1;
        ArrayList<ProblemListResult.ResultData.ProblemInfo> list = problemAdapter.getData();
        // A tap on the appended footer view gives an index equal to the data size. This check
        // excludes that index too.
        if (ListUtils.size(list) < 1 || selectedPosition < 0 || selectedPosition >= ListUtils.size(list)) return;
        final ProblemListResult.ResultData.ProblemInfo info = list.get(selectedPosition);
        Intent intent = new Intent(mContext, ProblemInfoAct.class);
        intent.putExtra("proId", info.proId);
        // Request code 10001 reloads the list on return whatever the result code.
        startActivityForResult(intent, 10001);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        selectedPosition = position - 1;
        ArrayList<ProblemListResult.ResultData.ProblemInfo> list = problemAdapter.getData();
        // Returning true consumes the long press even when nothing is shown, so no click follows
        // it.
        if (ListUtils.size(list) < 1 || selectedPosition < 0 || selectedPosition >= ListUtils.size(list)) return true;

        final ProblemListResult.ResultData.ProblemInfo problem = list.get(selectedPosition);
        // Only problems with status 1 offer deletion. Long presses on other statuses do nothing.
        if (problem.problemStatus == 1) {
            YesNoDialogV2.newInstance(getString(R.string.delete),
                    getString(R.string.rain_doctor_online_inquiry_delete_tips),
                    getString(R.string.cancel),
                    getString(R.string.delete), false,
                    new StateListener() {
                        @Override
                        public void onShow() {
                            deleteProblem(problem.proId);
                        }

                        @Override
                        public void onHide() {
                        }
                    }).showDialog(getFragmentManager(),
                    "rain_doctor_is_delete_problem");
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10000 reloads only on RESULT_OK. Codes 10001 and 10002 reload on any
        // result.
        if (resultCode == Activity.RESULT_OK && requestCode == 10000) {
            loadProblems(true);
        }
        if (requestCode == 10001) {
            loadProblems(true);
        }
        if (requestCode == 10002) {
            loadProblems(true);
        }
    }


    @Override
    public void onDestroy() {
        // The field is nulled after unregistering, so a second onDestroy call will not unregister
        // twice.
        if (newMsgReceiver != null) {
            mContext.unregisterReceiver(newMsgReceiver);
            newMsgReceiver = null;
        }
        super.onDestroy();
    }
}
