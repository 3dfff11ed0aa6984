package net.torritra.wisdomtree.schoolmaster.zhifubaofee.frg;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.zfb.ZfbMasterPayDetailRequest;
import net.torritra.wisdomtree.net.bean.zfb.ZfbMasterPayDetailResult;
import net.torritra.wisdomtree.schoolmaster.frg.PayMentChildDetailNewFrg;
import net.torritra.wisdomtree.schoolmaster.zhifubaofee.adapter.PaymentDetailAdapter;

/**
 * 缴费明细屏搜索
 */
public class PaymentDetailSearchFrg extends BaseFrg implements AdapterView.OnItemClickListener {

    private EditText et_search;
    private PaymentDetailAdapter mAdapter;
    private ListView listView;
    private View no_content_show;
    private LinearLayout ll_reset, ll_search;
    private TextView tv_cancel;
    private RelativeLayout rl_title;

    /**
     * Read from the arguments but not used by the shown code.
     */
    private String createTime;
    private String chargeId;
    /**
     * The full unfiltered fee list; the adapter receives either this list or a filtered copy.
     * Replaced on each successful reload.
     */
    private ArrayList<ZfbMasterPayDetailResult.ZfbMasterPayDetailItem> feeItems;
    private boolean mFirstAnimation = true;
    private ZfbMasterPayDetailResult.ZfbMasterPayDetailBase detailBase;

    @Override
    public int contentView() {
        return R.layout.payment_search_detail_frg;
    }

    @Override
    public boolean titleBarVisible() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar("收费明细", net.torritra.utils.R.drawable.icon_back, net.torritra.wisdomtree.core.R.drawable.icon_kanban_search);

        // All view setup is inside this null check, so without a params bean no views are bound
        // and later calls on them throw.
        BundleParamsBean paramBean = BundleParamsBean.getParamsBean(getArguments());
        if (paramBean != null) {
            createTime = paramBean.getStrParam("createTime");
            chargeId = paramBean.getStrParam("chargeId");
            detailBase = (ZfbMasterPayDetailResult.ZfbMasterPayDetailBase) paramBean.getObjectParam("pdlist",
                    ZfbMasterPayDetailResult.ZfbMasterPayDetailBase.class);
            if (detailBase != null) {
                // feeItems stays null when the "pdlist" object is missing; the filter and
                // empty-state checks treat null as empty.
                feeItems = detailBase.feeList;
            }
            ll_search = (LinearLayout) findViewById(R.id.ll_search);
            rl_title = (RelativeLayout) findViewById(R.id.rl_title);
            rl_title.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (mFirstAnimation) {
                        AnimationSet animationSet = new AnimationSet(true);
                        TranslateAnimation translateAnimation = new TranslateAnimation(100, 0, 0, 0);
                        translateAnimation.setDuration(400);
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                        alphaAnimation.setDuration(400);
                        animationSet.addAnimation(translateAnimation);
                        animationSet.addAnimation(alphaAnimation);

                        rl_title.setAnimation(animationSet);
                        animationSet.start();
                    }
                    mFirstAnimation = false;
                }
            });
            no_content_show = findViewById(com.torritra.wangyilibrary.R.id.no_content_show);
            ll_reset = (LinearLayout) findViewById(R.id.ll_reset);
            ll_reset.setOnClickListener(this);
            et_search = (EditText) findViewById(R.id.et_search);

            tv_cancel = (TextView) findViewById(com.torvetia.alioss.R.id.tv_cancel);

            ll_search.setOnClickListener(this);
            tv_cancel.setOnClickListener(this);
            et_search.setOnClickListener(this);
            //实时搜索
            et_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    onSearchTextChanged(s);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            listView = (ListView) findViewById(R.id.listView);
            mAdapter = new PaymentDetailAdapter(mContext);
            mAdapter.setItems(feeItems);
            mAdapter.setFragment(this);
            // Confirm and cancel on a row both reload the detail from the server so the list shows
            // the changed state.
            mAdapter.setListener(new PaymentDetailAdapter.DetailActionListener() {
                @Override
                public void onConfirm() {
                    loadDetail();
                }

                @Override
                public void onCancel() {
                    loadDetail();
                }
            });
            listView.setAdapter(mAdapter);
            listView.setOnItemClickListener(this);


            TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-ShouFeiMingXi-P", "load");

            showKeyboardDelayed();
        }
    }

    // Empty text shows all fee items, otherwise the list is filtered by baby name
    private void onSearchTextChanged(CharSequence s) {
        if (TextUtils.isEmpty(s)) {
            ll_reset.setVisibility(View.GONE);

            // Empty text shows the empty state only if there are no fee items at all.
            if (ListUtils.size(feeItems) == 0) {
                no_content_show.setVisibility(View.VISIBLE);
            } else {
                no_content_show.setVisibility(View.GONE);
            }

            mAdapter.setItems(feeItems);
        } else {
            ll_reset.setVisibility(View.VISIBLE);
            filterByBabyName(s.toString());
        }
    }

    private void showKeyboardDelayed() {
        Timer timer = new Timer();
        TimerTask task;

        task = new TimerTask() {
            @Override
            public void run() {
                android.app.Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        };

        timer.schedule(task, 500);
    }

    /**
     * Fetches the detail again for chargeId and re-applies the current search text, so the filter
     * survives a reload.
     */
    public void loadDetail() {
        ZfbMasterPayDetailRequest request = new ZfbMasterPayDetailRequest();
        if (App.getUserInfo() != null) {
            request.schoolId = App.getUserInfo().school_id;
            // chargeId is only set when a user is present; otherwise the request goes out with
            // neither school nor charge id.
            request.chargeId = chargeId;

        }
        RequestManager.getInstance().request(mContext, ApiUrls.ZFB_MASTER_PAY_DETAIL, request, ZfbMasterPayDetailResult.class,
                new ResponseCallback<ZfbMasterPayDetailResult>() {
                    @Override
                    public void onSuccess(ZfbMasterPayDetailResult zfbMasterPayDetailResult)
                            throws Exception {
                        if (zfbMasterPayDetailResult != null && zfbMasterPayDetailResult.data != null) {
                            detailBase = zfbMasterPayDetailResult.data;
                            if ( zfbMasterPayDetailResult.data != null) {
                                feeItems = zfbMasterPayDetailResult.data.feeList;
                                onSearchTextChanged(et_search.getText());
                            }

                        }
                    }

                    @Override
                    public void onError(int errorCode, Object error) {
                    }
                });
    }

    /**
     * Keeps items whose babyName contains the text as a case-sensitive substring; items with an
     * empty or null name never match. Example: "明" matches "小明" and "明明" but not "小红".
     */
    public void filterByBabyName(String constraint) {
        // With no fee items the method clears the adapter and shows the empty-state view.
        if (feeItems == null || ListUtils.size(feeItems) == 0) {
            no_content_show.setVisibility(View.VISIBLE);
            mAdapter.setItems(new ArrayList<ZfbMasterPayDetailResult.ZfbMasterPayDetailItem>());
            return;
        }

        int total = feeItems.size();
        ZfbMasterPayDetailResult.ZfbMasterPayDetailItem object;
        ArrayList<ZfbMasterPayDetailResult.ZfbMasterPayDetailItem> arrayList = new ArrayList<ZfbMasterPayDetailResult.ZfbMasterPayDetailItem>();
        for (int i = 0; i < total; i++) {
            object = feeItems.get(i);

            if (!TextUtils.isEmpty(object.babyName)) {
                if (object.babyName.contains(constraint)) {
                    arrayList.add(object);
                }
            }
        }
        // A fresh list is built on each call, so feeItems itself is never filtered.
        if (ListUtils.size(arrayList) == 0) {
            no_content_show.setVisibility(View.VISIBLE);
        } else {
            no_content_show.setVisibility(View.GONE);
        }

        mAdapter.setItems(arrayList);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from a child's detail page shows updated data and
        // reapplies the current filter.
        if (getArguments() != null) {
            loadDetail();
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == com.torvetia.alioss.R.id.tv_cancel) {
            getActivity().finish();
            getActivity().overridePendingTransition(0, R.anim.from_top_to_bottom);
        } else if (id == R.id.ll_reset) {
            et_search.setText("");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-ShouFeiMingXi-ChaKanYouErShouFeiXiangQing", "click");

        // Position i indexes the filtered list currently in the adapter, not feeItems.
        String feeId = mAdapter.getItems().get(i).feeId;
        PayMentChildDetailNewFrg.open(mContext, "TYPE_PAY_DETAIL", feeId);
    }
}
