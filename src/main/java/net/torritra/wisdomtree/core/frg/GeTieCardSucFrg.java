package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.torritra.widget.InternalListView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.VipWebViewAct;
import net.torritra.wisdomtree.core.adpater.VipOpenedAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.EventDispatcher;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.MyViprequest2;
import net.torritra.wisdomtree.net.bean.VipOpenedResult2;

/**
 * 绑定卡成功
 */
public class GeTieCardSucFrg extends BaseFrg implements AdapterView.OnItemClickListener {

    private VipOpenedAdapter adapter;
    private InternalListView listView;
    private Button openVipButton;
    private View vipLayout;
    private TextView tieCardTip;
    /**
     * Membership state from the server, passed on to the web view and the purchase popup.
     */
    private int isMember;

    private RelativeLayout mciRoot;
    private LinearLayout vipCardRoot;
    private TextView mciDesc;
    private TextView groupNameText;
    private TextView mciGoText;

    @Override
    public int contentView() {
        return R.layout.frg_ge_tie_card_suc;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(R.string.bind_card_suc, true);
        tieCardTip = (TextView) findViewById(R.id.tv_tie_card_tip);
        // Bold by way of the Paint, with no change of typeface.
        tieCardTip.getPaint().setFakeBoldText(true);
        openVipButton = (Button) findViewById(R.id.open_vip);
        vipLayout = findViewById(R.id.ll_vip_layout);
        listView = (InternalListView) findViewById(R.id.vip_listview);
        listView.setOnItemClickListener(this);
        openVipButton.setOnClickListener(this);

        mciRoot = (RelativeLayout) findViewById(R.id.rl_mci_root);
        vipCardRoot = (LinearLayout) findViewById(R.id.ll_vip_card_root_layout);
        mciDesc = (TextView) findViewById(R.id.tv_mci_desc);
        groupNameText = (TextView) findViewById(R.id.tv_group_name);
        mciGoText = (TextView) findViewById(R.id.tv_mci_go);
        mciGoText.setOnClickListener(this);
        // Both lists are filled only by this request; until it succeeds the adapter is null.
        loadVipInfo(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // adapter is set only once loadVipInfo succeeds; the list is empty before then, so no
        // click can arrive.
        VipOpenedResult2.Item item = adapter.getItemAt(position);
        if (item != null) {
            // A web item opens VipWebViewAct; otherwise type 5 dispatches event 13 and any other
            // type does nothing.
            if (item.isWeb == 1) {
                BundleParamsBean paramsBean = new BundleParamsBean();
                paramsBean.addParam("web_url", item.url)
                        .addParam("is_member", isMember)
                        .addParam("year", "")
                        .addParam("month", "")
                        .addParam("num", "")
                        .addParam("viptype", "privilege")
                        .addParam("rechargeList", null)
                        .addParam("itemType", item.type);
                ActivityNavigator.startActivityWithParams(mContext, VipWebViewAct.class, paramsBean);
            } else if (item.type == 5) {
                EventDispatcher.getInstance().dispatch(mContext, 13, null);
            }
        }
    }

    /**
     * 获取VIP会员权益
     */
    public void loadVipInfo(boolean loading) {
        if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
            return;
        }
        if (loading) {
            showLoadingFrame(LOADING_FRAME_LOADING);
        }
        MyViprequest2 myViprequest2 = new MyViprequest2();
        myViprequest2.userId = App.getUserInfo().user_id;
        myViprequest2.childId = App.getUserInfo().child_id;
        RequestManager.getInstance().request(mContext, ApiUrls.MY_VIP, myViprequest2, VipOpenedResult2.class, new ResponseCallback<VipOpenedResult2>() {

            @Override
            public void onSuccess(VipOpenedResult2 result) throws Exception {
                dismissLoadingFrame();
                if (result != null) {
                    // Any code other than "000" counts as a failure, and its message is shown as a
                    // toast.
                    if (!TextUtils.equals(result.code, "000")) {
                        Toast.makeText(mContext, result.msg, Toast.LENGTH_SHORT).show();
                    } else {
                        if (result.data != null) {
                            adapter = new VipOpenedAdapter(result.data.items, getFragmentManager(), mContext);
                            listView.setAdapter(adapter);
                            // childInfo is read without a null check.
                            isMember = result.data.childInfo.isMember;
                            vipLayout.setVisibility(View.VISIBLE);
                            // isMember 0 shows "open" and 1 shows "renew"; any other value hides
                            // the whole VIP block.
                            if (result.data.childInfo.isMember == 0) {
                                openVipButton.setText(getString(R.string.open));
                            } else if (result.data.childInfo.isMember == 1) {
                                openVipButton.setText(getString(R.string.renewals));
                            } else {
                                vipLayout.setVisibility(View.GONE);
                            }

                            // A null memberCardInfo leaves the card block as the layout defines
                            // it.
                            showGroupInfo(result.data.memberCardInfo);
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, Object object) {
                dismissLoadingFrame();
            }
        });
    }

    public void showGroupInfo(VipOpenedResult2.Item item) {
        if (item != null) {
            vipCardRoot.setVisibility(View.VISIBLE);
            // Empty or null text is shown as "".
            mciDesc.setText(TextUtils.isEmpty(item.desc) ? "" : item.desc);
            groupNameText.setText(TextUtils.isEmpty(item.group) ? "" : item.group);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.open_vip) {
            TabStatManager.getInstance().logPageExit("JZ_YouErYuan_KaoQinBangka_BKCG_KTHY", "click");
            GiftBagPopupFrg popupFrg = new GiftBagPopupFrg(mContext, null, isMember, new GiftBagPopupFrg.PayStateListener() {

                @Override
                public void onPayResult(boolean success) {
                    if (success) {
                        // After a successful payment the button offers renewal, but isMember keeps
                        // its old value until the next load.
                        openVipButton.setText(getString(R.string.renewals));
                    }
                }
            });
            popupFrg.showDialog(getFragmentManager(), "");
        } else if (id == R.id.tv_mci_go) {
            ActivityNavigator.startActivity(mContext, ExchangeVipFrg.class);
        }
    }
}
