package net.torritra.wisdomtree.schoolmaster.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;
import com.sensorsdata.analytics.android.runtime.AdapterViewOnItemClickListenerAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.util.List;

import net.torritra.utils.ListUtils;
import net.torritra.utils.NumberFormatUtils;
import net.torritra.utils.DateUtils2;
import net.torritra.widget.DensityUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.dialog.LoadingDialog;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.net.bean.PayRecordRequest;
import net.torritra.wisdomtree.net.bean.PayRecordResult;
import net.torritra.wisdomtree.net.bean.zfb.ZfbPayRecordResult;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.schoolmaster.adapter.PayRecordAdapter;
import net.torritra.wisdomtree.schoolmaster.frg.PayMentChildDetailNewFrg;
import net.torritra.wisdomtree.schoolmaster.zhifubaofee.frg.PayRecordSearchFrg;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class PayRecordAct extends BaseFragAct implements AdapterView.OnItemClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private PullToRefreshView pullRefreshView;
    private ListView listView;
    private PayRecordAdapter payRecordAdapter;
    private int payType = 0;
    private InputMethodManager inputMethodManager;
    private RelativeLayout rlSearch;
    private EditText etSearch;
    private String keyWord;
    private boolean isSearching; // 是否在筛搜索
    private MyReceiver closeReceiver;
    private net.torritra.wisdomtree.schoolmaster.zhifubaofee.adapter.PayRecordAdapter zfbPayRecordAdapter;
    private int curPage = 1;
    private int financeType;
    private String updateTime;
    private FrameLayout noContentView;
    private ImageView btnSearch;
    private LinearLayout headerView;
    private TextView tvTotalMoney;
    private TextView tvPayCount;

    @Override
    public int getLayoutId() {
        return R.layout.act_pay_record;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = 0;
        Intent intent = getIntent();
        if(intent != null){
            type = intent.getIntExtra("finance_type", 0);
            payType = intent.getIntExtra("type", 0);
        }

        // A finance_type extra of 3 overrides the cached value. Any other value falls back to the
        // cached "smFinanceType", which selects the adapter, the endpoint and whether search is
        // shown.
        if(type == 3){
            financeType = 3;
        }else{
            financeType = CacheUtils.getInt(context, "smFinanceType");
        }

        noContentView = (FrameLayout) findViewById(R.id.no_content_show);
        // 没有消息
        TextView textTips = (TextView) findViewById(R.id.tv_no_content);
        textTips.setText(context.getString(R.string.zfb_pay_record_content_null));

        if(payType==0){
            applyTitleResWithBack(R.string.pay_record, true);
        }else{
            setTopLineVisible(false);
            // payType 1–4 picks the title. Any value other than 0–3 gets the "本月线下收费" title. The
            // search button starts invisible and is only shown once the first page has records.
            applyTitleWithBack( payType == 1 ? "今日在线收费" :payType==2 ? "本月在线收费" : payType==3 ? "今日线下收费" : "本月线下收费", true);
            btnSearch = (ImageView) findViewById(R.id.btn_right);
            if (btnSearch != null) {
                btnSearch.setImageResource(R.drawable.icon_search_new);
                btnSearch.setVisibility(View.INVISIBLE);
                btnSearch.setOnClickListener(this);
            }
        }

        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        initViews();

        TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-ShouFeiJiLu-P", "load");

        // A broadcast with action "close" finishes this screen. It is unregistered in onDestroy.
        closeReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter("close");
        registerReceiver(closeReceiver, filter);

        /*神策*/
        TextView tv_title = (TextView)findViewById(R.id.tv_title);
        if(tv_title!=null){
            SCHelperUtil.getInstance().track_app_browse(context,tv_title.getText().toString(),"","","","");
        }
    }

    /**
     * Builds the white 120dp summary block, which holds the title, the total amount and the payer
     * count. It is added as a list header, so every list position is shifted by one. It stays
     * invisible until the first reply arrives.
     */
    private void addSummaryHeader(){
        headerView = new LinearLayout(this);
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 120f)));
        headerView.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerView.setGravity(Gravity.CENTER);

        TextView tvTitleMoney = new TextView(this);
        tvTitleMoney.setText("已收金额(元)");
        tvTitleMoney.setTextColor(ContextCompat.getColor(this,R.color.color_999999));
        tvTitleMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        tvTitleMoney.setGravity(Gravity.CENTER);
        tvTitleMoney.setIncludeFontPadding(false);
        headerView.addView(tvTitleMoney);

        tvTotalMoney = new TextView(this);
        tvTotalMoney.setTextColor(ContextCompat.getColor(this,R.color.color_28d19d));
        tvTotalMoney.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvTotalMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP,30);
        tvTotalMoney.setGravity(Gravity.CENTER);
        tvTotalMoney.setIncludeFontPadding(false);
        tvTotalMoney.setPadding(0,DensityUtils.dp2px(this,4f),0,DensityUtils.dp2px(this,8f));
        headerView.addView(tvTotalMoney);

        tvPayCount = new TextView(this);
        tvPayCount.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        tvPayCount.setTextColor(ContextCompat.getColor(this,R.color.color_999999));
        tvPayCount.setGravity(Gravity.CENTER);
        tvPayCount.setIncludeFontPadding(false);
        headerView.addView(tvPayCount);

        listView.setDividerHeight(DensityUtils.dp2px(this,10f));
        listView.addHeaderView(headerView);
        // setClipToPadding(false) lets rows scroll through the 20dp bottom padding instead of
        // being cut off above it.
        listView.setPadding(0,0,0,DensityUtils.dp2px(this,20f));
        listView.setClipToPadding(false);
        listView.setOnItemClickListener(this);
        headerView.setVisibility(View.INVISIBLE);
    }

    private void showSummary(ZfbPayRecordResult.ZfbPayRecordData data){
        // totalMoney is turned into a string before formatting, so the formatter receives its
        // String.valueOf form.
        tvTotalMoney.setText(NumberFormatUtils.formatAmount(String.valueOf(data.totalMoney)));
        tvPayCount.setText("交费人数" + data.count + "人");
    }

    private static JoinPoint.StaticPart pointcutOnItemClick = null;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// The join point wraps the body so that the analytics aspect in finally runs even if
    	// opening the detail throws.
    	JoinPoint point = Factory.makeJP(pointcutOnItemClick, this, this, new Object[] { parent, view, Conversions.intObject(position), Conversions.longObject(id) });
        try {
            // 列表有头部，位置需减一
            position = position - 1;
            // A position of -1 means the summary header itself was tapped, so it opens nothing.
            if (position >= 0 && ((position < zfbPayRecordAdapter.getCount()))) {
                String feeId = zfbPayRecordAdapter.getItems().get(position).feeId;
                PayMentChildDetailNewFrg.open(context, "TYPE_PAY_DETAIL", feeId);
            }
        } finally {
        	AdapterViewOnItemClickListenerAspectj.aspectOf().onItemClickAOP(point);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the cache entry keyed by this class's simple name.
        CacheUtils.remove(context, PayRecordAct.class.getSimpleName());
        // unregisterReceiver throws if the receiver is not registered. That exception is caught
        // here so it cannot abort destruction.
        try {
            if(closeReceiver != null){
                unregisterReceiver(closeReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        rlSearch = (RelativeLayout) findViewById(R.id.rl_search);
        pullRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        pullRefreshView.setRefreshHeaderState(true);
        pullRefreshView.setRefreshFooterState(true);
        pullRefreshView.setOnHeaderRefreshListener(this);
        pullRefreshView.setOnFooterRefreshListener(this);

        listView = (ListView) findViewById(R.id.listView);
        payRecordAdapter = new PayRecordAdapter(context);

        zfbPayRecordAdapter = new net.torritra.wisdomtree.schoolmaster.zhifubaofee.adapter.PayRecordAdapter(context);
        if(financeType == 3){
            addSummaryHeader();
            listView.setAdapter(zfbPayRecordAdapter);
            rlSearch.setVisibility(View.GONE);
        }else{
            listView.setAdapter(payRecordAdapter);
            rlSearch.setVisibility(View.VISIBLE);
            etSearch = (EditText) findViewById(R.id.et_search);
            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // 删除搜索输入内容时重新加载数据
                    if (s.length() == 0) {
                        isSearching = false;
                        loadData(true, false);
                    }
                }
            });

            etSearch.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Returning false lets the key event keep propagating. The search runs on
                    // every ENTER key event the listener receives.
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        // Hide virtual keyboard.
                        if(inputMethodManager.isActive()){
                            inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        // The keyword is trimmed. A blank entry still sets isSearching, but sends
                        // no keyword.
                        keyWord = etSearch.getText().toString().trim();
                        isSearching = true;
                        loadData(true, true);
                    }
                    return false;
                }
            });
        }

        loadData(true,true);
    }

    /**
     * isRefresh resets paging to page 1; otherwise the page counter is advanced before the request
     * is sent. curPage is a shared field, so the callbacks compare against its value at reply
     * time, not at request time. showLoading only controls whether the dialog is shown, but both
     * callbacks always try to dismiss it.
     */
    public void loadData(final boolean isRefresh, boolean showLoading) {
        if (isRefresh) {
            curPage = 1;
        } else {
            // curPage is incremented before the request is sent. A failed load-more steps it back,
            // so the next load-more asks for the same page again.
            curPage++;
        }
        final LoadingDialog loadingDialog = LoadingDialog.newInstance();
        if(showLoading){
            loadingDialog.showDialog(getSupportFragmentManager(), "loading");
        }

        final PayRecordRequest request = new PayRecordRequest();
        // Without a logged-in user, the request is sent with no schoolId set.
        if (App.getUserInfo() != null) {
            request.schoolId = App.getUserInfo().school_id;
        }
        request.classId = 0;
        // The keyword is only sent while a search is active. Clearing the box turns isSearching
        // off, so an old keyWord value is then ignored.
        if (isSearching && !TextUtils.isEmpty(keyWord)) {
            request.keyWord = keyWord;
        }
        request.curPage = curPage;
        request.pageSize = 10;
        request.type = payType;
        // financeType 3 uses the ZFB record endpoint and result type. Every other value uses the
        // general pay-record endpoint. Both use 10 records per page and classId 0.
        if(financeType == 3){
            // 请求网络数据
            RequestManager.getInstance().request(context,ApiUrls.ZFB_PAY_RECORD_LIST, request, ZfbPayRecordResult.class, new ResponseCallback<ZfbPayRecordResult>() {
                @Override
                public void onSuccess(ZfbPayRecordResult result) throws Exception {
                    // The dialog may already be gone, for example if it was never shown or the
                    // screen was torn down. Any failure to dismiss it is ignored.
                    try {
                        loadingDialog.dismissDialog();
                    } catch (Exception e) {
                    }
                    pullRefreshView.setRefreshFooterState(true);
                    // The "last updated" label is only refreshed on a first-page load. Appending
                    // further pages keeps the earlier time.
                    if (curPage == 1) {
                        updateTime = DateUtils2.formatCurrentTime("HH:mm");
                    }
                    finishRefresh();

                    // The header becomes visible on any non-null reply, even when its list is
                    // empty. In that case the totals still show next to the empty-state view.
                    if (result != null && result.data != null) {
                        headerView.setVisibility(View.VISIBLE);
                        // 有数据的时候隐藏无数据页
                        if(curPage == 1){
                            // The search button follows the first page's content: it is hidden
                            // when there are no records and shown when there are. btnSearch is
                            // only set when payType is not 0, hence the null checks.
                            if(ListUtils.size(result.data.list)==0){
                                noContentView.setVisibility(View.VISIBLE);
                                if (btnSearch != null) {
                                    btnSearch.setVisibility(View.INVISIBLE);
                                }
                            }else{
                                noContentView.setVisibility(View.GONE);
                                if (btnSearch != null) {
                                    btnSearch.setVisibility(View.VISIBLE);
                                }
                            }

                            zfbPayRecordAdapter.setItems(result.data.list);
                            showSummary(result.data);
                        }else if(ListUtils.size(result.data.list)>0){
                            List<ZfbPayRecordResult.ZfbPayRecordData.ZfbPayRecordItem> items = zfbPayRecordAdapter.getItems();
                            if(items!=null && ListUtils.size(items)>0){
                                items.addAll(result.data.list);
                            }else{
                                zfbPayRecordAdapter.setItems(result.data.list);
                            }
                        }else{
                            pullRefreshView.setRefreshFooterState(false);
                        }

                        zfbPayRecordAdapter.notifyDataSetChanged();
                    }else{
                        noContentView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(int errorCode, Object msg) {
                    try {
                        loadingDialog.dismissDialog();
                    } catch (Exception e) {
                    }
                    finishRefresh();
                    if (!isRefresh && curPage > 1) {
                        curPage--;
                    }
                }
            });
        }else{
            // 请求网络数据
            RequestManager.getInstance().request(context, ApiUrls.PAY_RECORD_LIST, request, PayRecordResult.class, new ResponseCallback<PayRecordResult>() {
                @Override
                public void onSuccess(PayRecordResult result) throws Exception {
                    try {
                        loadingDialog.dismissDialog();
                    } catch (Exception e) {
                    }
                    pullRefreshView.setRefreshFooterState(true);
                    if (curPage == 1) {
                        updateTime = DateUtils2.formatCurrentTime("HH:mm");
                    }
                    finishRefresh();

                    // Unlike the online-fee branch, a null result here leaves the empty-state view
                    // unchanged.
                    if (result != null && result.data != null) {
                        if (curPage == 1) {
                            payRecordAdapter.setPayRecords(result.data.list);
                        } else if (ListUtils.size(result.data.list) > 0){
                            List<PayRecordResult.PayRecordData.PayRecordItem> dataList = payRecordAdapter.getPayRecords();
                            if (dataList != null && ListUtils.size(dataList) > 0) {
                                dataList.addAll(result.data.list);
                            } else {
                                payRecordAdapter.setPayRecords(result.data.list);
                            }
                        }else{
                            pullRefreshView.setRefreshFooterState(false);
                        }

                        payRecordAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(int errorCode, Object msg) {
                    try {
                        loadingDialog.dismissDialog();
                    } catch (Exception e) {
                    }
                    finishRefresh();
                    if (!isRefresh && curPage > 1) {
                        curPage--;
                    }
                }
            });
        }
    }


    /**
     * Pulling the header calls loadData(true, ...), which resets to page 1.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadData(true, false);
    }

    /**
     * Pulling the footer calls loadData(false, ...), which requests the next page.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadData(false, false);
    }

    /**
     * Stops the refresh animation and shows the stored updateTime, which is still null until a
     * first-page reply succeeds.
     */
    private void finishRefresh() {
        pullRefreshView.onRefreshComplete();
        pullRefreshView.setLastUpdated(updateTime);
    }

    private static JoinPoint.StaticPart pointcutOnClick = null;

    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(pointcutOnClick, this, this, v);
        try {
        	// The base class handles its own views before the search button case.
        	super.onClick(v);
            switch (v.getId()) {
                case R.id.btn_right:// 点击搜索
                    BundleParamsBean paramsbean = new BundleParamsBean();
                    paramsbean.addParam("type", payType);
                    ActivityNavigator.startActivityWithParams(context, PayRecordSearchFrg.class, paramsbean);
                    // Passing 0, 0 removes the transition animation when the search screen opens.
                    overridePendingTransition(0, 0);
                    /*神策*/
                    TextView tv_title = (TextView)findViewById(R.id.tv_title);
                    if(tv_title!=null) {
                        SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(),"搜索",tv_title.getText().toString());
                    }
                    break;
            }
        } finally {
        	ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
        }
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PayRecordAct.this.finish();
        }
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PayRecordAct.java", PayRecordAct.class);
        pointcutOnItemClick = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "net.torritra.wisdomtree.schoolmaster.act.PayRecordAct", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 184);
        pointcutOnClick = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.torritra.wisdomtree.schoolmaster.act.PayRecordAct", "android.view.View", "v", "", "void"), 426);
    }

    /**
     * Hides the soft keyboard only while some view has focus.
     */
    public void onTapExit() {
        if (getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Recursively walks the view tree and adds a listener to every view except an EditText. A tap
     * on any of those views hides the keyboard. The listener returns false, so the tap is still
     * handled normally. Any touch listener a view already had is replaced.
     */
    public void setupUI(View view) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    onTapExit();
                    return false;
                }

            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }
}
