package net.torritra.wisdomtree.schoolmaster.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.utils.DateUtils2;
import net.torritra.utils.NumberFormatUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BalanceManageRequest;
import net.torritra.wisdomtree.net.bean.BalanceManageResult;
import net.torritra.wisdomtree.schoolmaster.adapter.ExtractRecordAdapter;

/**
 * 余额管理
 *
 */
public class BalanceManageAct extends BaseFragAct implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener {

    private PullToRefreshView v_pull_view;
    private ExtractRecordAdapter mAdapter = null;
    private ListView listMoneyRecords;
    private TextView tvBalance, tvDrawedBalance, tvNoBalance;
    private Button btnExtractMoney;
    private int curPage = 1;
    private String lastTime;// 记录下拉刷新的时间
    private String pageTitle;
    private TextView tvListTitle;
    private BroadcastReceiver refreshReceiver;

    @Override
    public int getLayoutId() {
        return R.layout.act_balance_manage;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SCHelperUtil.getInstance().track_app_browse(context, "余额管理", "","","","");
        initView();
        initData();
    }

    private void initView() {
        applyTitleWithBack(getResources().getString(net.torritra.wisdomtree.core.R.string.balance_manage), true);
        pageTitle = getResources().getString(net.torritra.wisdomtree.core.R.string.balance_manage);
        v_pull_view = (PullToRefreshView) findViewById(R.id.balance_pull_view);
        listMoneyRecords = (ListView) findViewById(R.id.lv_extract_record);

        // 为ListView添加顶部视图
        View headerView = View.inflate(this, R.layout.balance_manage_header, null);

        tvBalance = (TextView) headerView.findViewById(R.id.tv_balance);
        btnExtractMoney = (Button) headerView.findViewById(R.id.btn_extract_money);
        tvNoBalance = (TextView) headerView.findViewById(R.id.tv_today_income_money);
        tvDrawedBalance = (TextView) headerView.findViewById(R.id.tv_total_extract_money);
        tvListTitle = (TextView) headerView.findViewById(R.id.tv_list_title);
        // The balance summary scrolls with the records as the first list row. List positions
        // therefore include this header.
        listMoneyRecords.addHeaderView(headerView);

        btnExtractMoney.setOnClickListener(this);
        v_pull_view.setOnHeaderRefreshListener(this);
        v_pull_view.setOnFooterRefreshListener(this);
    }

    private void initData() {
        // 初始化Adapter
        mAdapter = new ExtractRecordAdapter(this);
        listMoneyRecords.setAdapter(mAdapter);

        // 读取数据
        getBalanceManageRecords(false);

        // 注册广播
        registRefreshReceiver();
    }

    // 读取数据
    private void getBalanceManageRecords(final boolean isLoadMore) {
        // With no logged-in user no request is sent and curPage stays as it was. The refresh
        // indicators are then not completed by this method.
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            // Advance first so a load-more asks for the next page. A refresh then overrides this
            // with page 1. For example, with page 2 shown, load-more requests page 3, while a
            // pull-down requests page 1 again.
            final int prevPage = curPage;
            curPage++;
            if (!isLoadMore) {
                // Only a full refresh stamps the time. Load-more keeps the previous stamp shown in
                // the header.
                lastTime = DateUtils2.formatCurrentTime("HH:mm");
                curPage = 1;
            }

            BalanceManageRequest totalMoneyRequest = new BalanceManageRequest();
            totalMoneyRequest.userId = App.getUserInfo().user_id;
            totalMoneyRequest.schoolId = App.getUserInfo().school_id;
            totalMoneyRequest.curPage = curPage;
            // Each page is 20 records, matching the step of one in curPage.
            totalMoneyRequest.pageSize = 20;
            RequestManager.getInstance().request(context, ApiUrls.BALANCE_MANAGE, totalMoneyRequest,
                    BalanceManageResult.class, new ResponseCallback<BalanceManageResult>() {
                        @Override
                        public void onSuccess(BalanceManageResult balanceManageResult) throws Exception {
                            if (null != balanceManageResult) {
                                BalanceManageResult.Info balanceManageInfo = balanceManageResult.data;
                                // The balance figures are only re-read on a refresh. Load-more
                                // pages only contribute records.
                                if (!isLoadMore) {
                                    // 刷新余额信息
                                    float balance = balanceManageInfo.balance;
                                    String drawedBalance = NumberFormatUtils.formatAmount(balanceManageInfo.drawedBalance + "");
                                    String noBalance = NumberFormatUtils.formatAmount(balanceManageInfo.noAvailableBalance + "");
                                    tvBalance.setText(NumberFormatUtils.formatAmount(balance + ""));
                                    tvDrawedBalance.setText(drawedBalance);
                                    tvNoBalance.setText(noBalance);

                                    // A refresh replaces the list so the data restarts from page
                                    // 1. Load-more appends instead.
                                    mAdapter.setItems(balanceManageInfo.list);
                                } else {
                                    // 加载更多记录
                                    mAdapter.addItems(balanceManageInfo.list);
                                }
                                // Decided after both branches, so the title reflects the merged
                                // list, not just the latest page.
                                if (mAdapter.getCount() > 0) {
                                    tvListTitle.setVisibility(View.VISIBLE);
                                }
                                else {
                                    // INVISIBLE rather than GONE keeps the header's layout height
                                    // unchanged.
                                    tvListTitle.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                // Treated like an error, so the page counter matches what the list
                                // actually holds.
                                rollbackPage(isLoadMore);
                                if (!isLoadMore) {
                                    curPage = prevPage;
                                }
                            }

                            // Called on every outcome so whichever indicator started, header or
                            // footer, always stops spinning.
                            onTapExit();
                        }

                        @Override
                        public void onError(int errorType, Object errorMsg) {
                            // A failed load-more must undo the increment above, or the next
                            // attempt would skip a page. A failed refresh restores the page the
                            // list still holds.
                            rollbackPage(isLoadMore);
                            if (!isLoadMore) {
                                curPage = prevPage;
                            }
                            // Same as on success: both indicators are closed regardless of which
                            // one triggered the request.
                            onTapExit();
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_extract_money) {
            SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "提现", pageTitle);
            WithdrawDepositAct.start(BalanceManageAct.this);
        }
    }

    // 翻页的时候可能加载更多错误
    private void rollbackPage(final boolean isGetMore) {
        // Only load-more moves past page 1, so only it has an increment to undo.
        if (isGetMore) {
            curPage--;
        }
    }

    /**
     * 退出下拉刷新
     */
    public void onTapExit() {
        v_pull_view.onFooterRefreshComplete();
        // The header shows lastTime, the time of the last full refresh in HH:mm.
        v_pull_view.onHeaderRefreshComplete(lastTime);
    }

    public static void start(Context context) {
        Intent it = new Intent(context, BalanceManageAct.class);
        context.startActivity(it);
    }

    /**
     * 底部加载更多
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Fetches the next page and appends it.
        getBalanceManageRecords(true);
    }

    /**
     * 顶部刷新
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Reloads page 1 and the balance summary.
        getBalanceManageRecords(false);
    }

    // 注册广播
    private void registRefreshReceiver() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        // After a successful withdrawal the balance and records change, so the screen reloads from
        // page 1.
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                getBalanceManageRecords(false);
            }
        };
        localBroadcastManager.registerReceiver(refreshReceiver, new IntentFilter(WithdrawDepositAct.ACTION_WITHDRAW_SUCCESS));
    }

    @Override
    protected void onDestroy() {
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
        super.onDestroy();
    }

}
