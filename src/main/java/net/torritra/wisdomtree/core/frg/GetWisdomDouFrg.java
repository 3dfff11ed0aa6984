package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import net.torritra.utils.ClassUtils;
import net.torritra.utils.ListUtils;
import net.torritra.widget.InternalGridView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.WisdomDouAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.GetWisdomDouResult;
import net.torritra.wisdomtree.net.bean.GetZhdRequest;
import net.torritra.wisdomtree.net.bean.GetZhdResult;
import net.torritra.wisdomtree.net.bean.MyViprequest;

/**
 * Screen for buying wisdom beans: shows the current bean count, a grid of purchase options with
 * exactly one selected, and a pay button that opens the purchase page for the selected option.
 */
public class GetWisdomDouFrg extends BaseFrg implements AdapterView.OnItemClickListener {
    private LinearLayout shouldPayLayout;
    private InternalGridView gridView;
    private TextView wisdomCountView;
    private Button payButton;
    private int isMember;
    private WisdomDouAdapter adapter;
    private int selectedIndex = 0;

    @Override
    public int contentView() {
        return R.layout.frg_wisdom_dou;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(getString(R.string.zhi_dou), true, getString(R.string.pay_record));
        // Views, adapter and listeners are only set up for a logged-in user; onResume still calls
        // loadWisdomCount, which touches wisdomCountView, so a logged-out user reaches it with
        // that view null.
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            shouldPayLayout = (LinearLayout) findViewById(R.id.ll_should_pay);
            wisdomCountView = (TextView) findViewById(R.id.tv_wisdom_count);

            isMember = App.getUserInfo().is_member;
            gridView = (InternalGridView) findViewById(R.id.ig_wisdom);
            adapter = new WisdomDouAdapter(mContext, isMember);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this);

            payButton = (Button) findViewById(R.id.bt_pay);
            payButton.setOnClickListener(this);

            loadVipItems();
            SCHelperUtil.getInstance().track_app_browse(mContext, "智慧豆", "", "", "", "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The count is reloaded on every resume so it reflects beans bought on the purchase page
        // once the user returns.
        loadWisdomCount();
    }

    /**
     * 请求并显示智慧豆数量
     */
    private void loadWisdomCount() {
        GetZhdRequest request = new GetZhdRequest();
        // Without user info the request goes out with user_id at its default value instead of
        // failing here.
        if (App.getUserInfo() != null) {
            request.user_id = App.getUserInfo().user_id;
        }

        RequestManager.getInstance().request(mContext, ApiUrls.GET_ZHD, request, GetZhdResult.class, new ResponseCallback<GetZhdResult>() {
            @Override
            public void onSuccess(GetZhdResult object) throws Exception {
                if (object != null) {
                    // Appending "" turns the numeric gold value into text, e.g. 120 becomes "120".
                    wisdomCountView.setText(object.gold + "");
                }
            }

            @Override
            public void onError(int errorCode, Object body) {

            }
        });
    }

    /**
     * 设置选项，数据请求
     */
    private void loadVipItems() {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            showLoadingFrame(LOADING_FRAME_LOADING);
            MyViprequest request = new MyViprequest();
            request.user_id = App.getUserInfo().user_id;
            RequestManager.getInstance().request(getActivity(), ApiUrls.GET_WISDOM_DOU, request, GetWisdomDouResult.class, new ResponseCallback<GetWisdomDouResult>() {
                @Override
                public void onSuccess(GetWisdomDouResult object) {
                    dismissLoadingFrame();
                    if (object != null) {
                        // Marks the first option selected so that it matches selectedIndex's
                        // starting value of 0; an empty items list throws here.
                        object.items.get(0).select = true;
                        adapter.setItems(object.items);
                    }
                }

                @Override
                public void onError(int errorCode, Object body) {
                    dismissLoadingFrame();
                    Toast.makeText(mContext, mContext.getString(R.string.requre_faild), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_right_btn) {
            ActivityNavigator.startActivity(mContext, PayWisdomDouRecordFrg.class);
        } else if (id == R.id.bt_pay) {
            // With no options loaded there is nothing to pay for, so the tap is ignored.
            if (ListUtils.size(adapter.getItems()) > 0) {
                // selectedIndex is only changed by onItemClick, so it points at the option
                // highlighted in the grid.
                GetWisdomDouResult.Item itemAt = adapter.getItems().get(selectedIndex);
                BundleParamsBean bundle = new BundleParamsBean();
                bundle.addParam("gold", itemAt.gold + "");
                bundle.addParam("is_member", isMember);
                bundle.addParam("params", "dou");
                try {
                    // The purchase page is loaded by class name at runtime; if it cannot be
                    // loaded, the exception is swallowed and nothing opens, but the stat event
                    // below is still logged.
                    Class<?> aClass = ClassUtils.loadClass("net.torritra.wisdomtree.parent.me.CardBuyFrg");
                    ActivityNavigator.startActivityWithParams(mContext, aClass, bundle);
                } catch (Exception e) {
                }
                // The event id carries the chosen amount, e.g. gold 100 gives
                // "P(and)_dongtai_Bean_100".
                TabStatManager.getInstance().checkEventId("P(and)_dongtai_Bean_" + itemAt.gold);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.getItemAt(position);
        ArrayList items = adapter.getItems();
        // Keeps the single-selection rule: only the tapped item ends up selected and every other
        // item is cleared; items already in the right state are left alone.
        for (int i = 0; i < items.size(); i++) {
            if (i == position && !((GetWisdomDouResult.Item) items.get(i)).select) {
                ((GetWisdomDouResult.Item) items.get(i)).select = true;
                items.set(i, items.get(i));
            } else if (i != position && ((GetWisdomDouResult.Item) items.get(i)).select) {
                ((GetWisdomDouResult.Item) items.get(i)).select = false;
                items.set(i, items.get(i));
            }
        }
        // Passing the list back to the adapter makes the grid redraw the new selection.
        adapter.setItems(items);
        selectedIndex = position;
    }
}
