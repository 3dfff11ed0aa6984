package net.torritra.wisdomtree.core.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import net.torritra.utils.DateUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.frg.GiftBagPopupFrg;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.GenerateOrderRequest;
import net.torritra.wisdomtree.net.bean.MyViprequest2;
import net.torritra.wisdomtree.net.bean.VipGiftBagRequest;
import net.torritra.wisdomtree.net.bean.VipGiftBagResult;
import net.torritra.wisdomtree.net.bean.VipOpenedResult2;

/**
 * 会员详情页
 */

public class VipWebViewAct extends BaseWebViewDetailAct {
    private TextView openText;
    private ImageView giftBagIcon;
    private LinearLayout openLayout;
    /**
     * Compared against 1 and 2 only: 1 shows the renew text, and 2 hides the button.
     */
    private int memberState;
    private int yearParam;
    private int monthParam;
    private String numParam;
    private int itemType = -1;
    private int defaultType = -1;
    /**
     * menuType 2 is the mobile-zone entry: the button opens an external web page, and membership
     * is refreshed each time the user returns.
     */
    private int menuType = 1;
    /**
     * Counts onResume calls so the first resume, which comes right after onCreate, does not
     * trigger a status request.
     */
    private int resumeCount = 0;
    private boolean titleUpdatable = true;
    private ArrayList<VipGiftBagResult.Recharge> rechargeList;
    private String vipType;//开通方式,如 gift
    private int productId;//商品id

    @Override
    public boolean isTitleUpdatable() {
        return titleUpdatable;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_web_vip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //读取会员身份初始化窗口
        memberState = paramsBean.getIntParam("is_member");
        numParam = paramsBean.getStrParam("num");
        yearParam = paramsBean.getIntParam("year");
        monthParam = paramsBean.getIntParam("month");
        itemType = paramsBean.getIntParam("itemType");
        // The type token keeps the generic list type so the stored object can be read back as a
        // list of Recharge.
        rechargeList = (ArrayList<VipGiftBagResult.Recharge>) paramsBean.getObjectParam("rechargeList", new TypeToken<ArrayList<VipGiftBagResult.Recharge>>() {
        }.getType());
        vipType = paramsBean.getStrParam("viptype");
        productId = paramsBean.getIntParam("productId");

        //menuType为2是移动专区入口
        menuType = paramsBean.getIntParam("menuType", 1);

        //设置按钮状态及显示类别
        if (itemType == 21) {
            titleUpdatable = false;
            webTitle = getString(R.string.migu_url_title);
        }
        initView();
        // The recharge list is fetched only if none was passed in and this is the normal menu;
        // until the fetch returns, taps on the button do nothing past the analytics.
        if (rechargeList == null && menuType == 1) {
            showVipDialog();
        }
    }

    /**
     * 初始化开通会员按钮及其点击事件
     */
    protected void initView() {
        // The web view itself was set up by the base class in super.onCreate.
        openLayout = findViewById(R.id.ll_open);
        openText = findViewById(R.id.tv_open);
        giftBagIcon = findViewById(R.id.iv_gift_bag);
        // A "gift" vipType takes priority over membership state for the button text and shows the
        // gift icon.
        if (!TextUtils.isEmpty(vipType) && vipType.equals("gift")) {
            openText.setText("我要特供大礼包");
            giftBagIcon.setBackgroundResource(R.drawable.icon_gift_bag_h);
            giftBagIcon.setVisibility(View.VISIBLE);
        } else if (memberState == 1) {
            openText.setText(getString(R.string.renewals));
        } else {
            openText.setText(getString(R.string.open_now));
        }
        //判断itemType状态，已经是会员身份的隐藏按钮
        if (memberState == 2 || itemType == 3
                || itemType == 6
                || itemType == 7
                || itemType == 8
                || itemType == 20
                || itemType == 21) {
            openLayout.setVisibility(View.GONE);
        } else {
            openLayout.setVisibility(View.VISIBLE);
        }
        openLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserSessionManager.getInstance().isLoggedIn(context)) {
                    return;
                }
                if (menuType == 2) {
                    StringBuffer url = new StringBuffer();
                    url.append("https://s.games.example/Home/Wisdom/index.html");
                    // Appends a query string with the user id, mobile number and current
                    // timestamp, built from a string resource.
                    url.append(saveImage());
                    BundleParamsBean params = new BundleParamsBean();
                    params.addParam("web_url", url.toString());
                    ActivityNavigator.startActivityWithParams(context, WebViewCoreAct.class, params);
                } else {
                    if (!TextUtils.isEmpty(numParam)) {
                        showActivityTips(numParam);
                    }
                    // With no recharge list yet, the tap does nothing more than log analytics.
                    if (rechargeList != null) {
                        if (!TextUtils.isEmpty(vipType) && vipType.equals("gift")) {
                            // Gift mode skips the recharge popup and creates a one-item order for
                            // productId, with quantity 1.
                            GenerateOrderRequest params = new GenerateOrderRequest();
                            ArrayList<GenerateOrderRequest.Products> products = new ArrayList<>();
                            GenerateOrderRequest.Products detail = new GenerateOrderRequest().new Products();
                            params.user_id = App.getUserInfo().user_id;
                            params.token = "";
                            params.business_id = 0;
                            params.express_amount = "";
                            params.remark = "";
                            params.urid = 0;
                            detail.productId = productId;
                            detail.productTotal = 1;
                            products.add(detail);
                            params.products = products;
                            startGenerateOrderPay(params);
                            return;
                        } else {
                            GiftBagPopupFrg giftPopup = new GiftBagPopupFrg(context, rechargeList, memberState, new GiftBagPopupFrg.PayStateListener() {
                                @Override
                                public void onPayResult(boolean isSuccess) {
                                    // A successful payment marks the cached user and this screen
                                    // as member state 1, so the button changes to renew.
                                    if (isSuccess) {
                                        App.getUserInfo().is_member = 1;
                                        memberState = 1;
                                        openText.setText(getString(R.string.renewals));
                                    }
                                }
                            });
                            giftPopup.showDialog(getSupportFragmentManager(), "");
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onUrlStarted(String str) {

    }

    public void showVipDialog() {
        VipGiftBagRequest params = new VipGiftBagRequest();
        params.user_id = App.getUserInfo().user_id;
        RequestManager.getInstance().request(context, ApiUrls.VIP_GIFT_BAG, params, VipGiftBagResult.class, new ResponseCallback<VipGiftBagResult>() {

            @Override
            public void onSuccess(VipGiftBagResult result) {
                // Both fields are taken from the response without null checks; a response with no
                // gift object would throw here.
                rechargeList = result.recharge;
                productId = result.gift.productId;
            }

            @Override
            public void onError(int errorCode, Object result) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_left) {
            onBackPressed();

        } else if (id == R.id.btn_right) {
            finish();
        }
    }

    /**
     * 埋点
     */
    private void showActivityTips(String numParam) {
        // 成长等级加速
        if ("5".equals(numParam)) {
            TabStatManager.getInstance().logPageExit("JZ_Wo_WDHY_CZDJJS_KTHY", "click");
            SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "成长等级加速-开通会员", "会员特权介绍");
        }
        // 头像特殊标识
        else if ("9".equals(numParam)) {
            TabStatManager.getInstance().logPageExit("JZ_Wo_WDHY_TXTSBZ_KTHY", "click");
            SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "头像特殊标识-开通会员", "会员特权介绍");
        }
        // 会员红名显示
        else if ("8".equals(numParam)) {
            TabStatManager.getInstance().logPageExit("JZ_Wo_WDHY_HYHMXS_KTHY", "click");
            SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "会员红名显示-开通会员", "会员特权介绍");
        }
        // 主页背景更换
        else if ("7".equals(numParam)) {
            SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "主页背景更换-开通会员", "会员特权介绍");
        }
        // 会员专属活动
        else if ("10".equals(numParam)) {
            TabStatManager.getInstance().logPageExit("JZ_Wo_WDHY_HYZSHD_KTHY", "click");
            SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "会员专属活动-开通会员", "会员特权介绍");
        }
        // 上传本地视频
        else if ("16".equals(numParam)) {
            TabStatManager.getInstance().logPageExit("JZ_Wo_WDHY_SCBDSP_KTHY", "click");
            SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "上传本地视频-开通会员", "会员特权介绍");
        }
        // 分享宝宝主页
        else if ("13".equals(numParam)) {
            TabStatManager.getInstance().logPageExit("JZ_Wo_WDHY_FXBBZY_KTHY", "click");
            SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "分享宝宝主页-开通会员", "会员特权介绍");
        }
        // 长视频录制
        else if ("3".equals(numParam)) {
            TabStatManager.getInstance().logPageExit("JZ_Wo_WDHY_CSPLZ_KTHY", "click");
            SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "长视频录制-开通会员", "会员特权介绍");
        }
        // 会员专属客服
        else if ("20".equals(numParam)) {
            TabStatManager.getInstance().logPageExit("JZ_Wo_WDHY_HYZSRX_KTHY", "click");
            SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "会员专属客服-开通会员", "会员特权介绍");
        }
        // 视频剪辑功能
        else if ("15".equals(numParam)) {
            TabStatManager.getInstance().logPageExit("JZ_Wo_WDHY_SPJJGN_KTHY", "click");
            SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "视频剪辑功能-开通会员", "会员特权介绍");
        }
        // 广告屏蔽功能
        else if ("19".equals(numParam)) {
            TabStatManager.getInstance().logPageExit("JZ_Wo_WDHY_HYMGG_KTHY", "click");
            SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "广告屏蔽功能-开通会员", "会员特权介绍");
        }
        // 会员抽大奖
        else if ("21".equals(numParam)) {
            SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "会员抽大奖-开通会员", "会员特权介绍");
        }
    }

    /**
     * 移动专区跳转过来
     */

    private String saveImage() {
        String time = DateUtils.formatMillis(System.currentTimeMillis(),
                "yyyyMMddHHmmss");
        String vString = "?"
                + getString(R.string.migu_data, "" + App.getUserInfo().user_id
                , App.getUserInfo().mobile
                , time);
        return vString;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (menuType == 2) {
            // Runs only on resumes after the first, meaning after the user comes back from the
            // external page opened by the button.
            if (resumeCount > 0) {
                requestVipStatus();
            }
            resumeCount++;
        }
    }

    private void requestVipStatus() {
        if (!UserSessionManager.getInstance().isLoggedIn(context)) {
            return;
        }

        MyViprequest2 params = new MyViprequest2();
        params.userId = App.getUserInfo().user_id;
        params.childId = App.getUserInfo().child_id;
        params.menuType = menuType;
        RequestManager.getInstance().request(context, ApiUrls.VIP_OPENED_STATUS,
                params, VipOpenedResult2.class, new ResponseCallback<VipOpenedResult2>() {
                    @Override
                    public void onSuccess(VipOpenedResult2 result) {
                        try {
                            if (result != null && result.data != null) {
                                // The cached flag is overwritten from this screen's memberState,
                                // mapping 2 to 1, and is not taken from the response; only the
                                // button visibility below uses the server's answer.
                                if (App.getUserInfo() != null && App.getUserInfo().is_member != memberState) {
                                    App.getUserInfo().is_member = memberState < 2 ? memberState : 1;
                                    UserSessionManager.getInstance().saveUserInfo(context, App.getUserInfo());
                                }
                                if (result.data.childInfo.isMember == 2) {
                                    openLayout.setVisibility(View.GONE);
                                }

                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int errorCode, Object result) {
                    }
                }, false);
    }
}
