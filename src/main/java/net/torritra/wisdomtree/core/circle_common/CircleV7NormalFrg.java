package net.torritra.wisdomtree.core.circle_common;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.circle_common.listener.CircleDataPresenter;
import net.torritra.wisdomtree.core.circle_common.bean.CircleInfoResult;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7LimitsResult;
import net.torritra.wisdomtree.core.circle_common.navigation.CircleInfoManager;
import net.torritra.wisdomtree.core.circle_common.widget.CircleV7BaseHeadView;
import net.torritra.wisdomtree.core.dialog.OnlyYesDialog;
import net.torritra.wisdomtree.core.dialog.VipActivityDialog;
import net.torritra.wisdomtree.core.frg.VipNotOpenedFrg;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.CallbackRegistry;
import net.torritra.wisdomtree.net.bean.ThemeResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main page of a normal circle. It hosts the publish list as a child fragment and shows the
 * publish button only when the limits allow it.
 */
public class CircleV7NormalFrg extends BaseCircleMainFrg implements CircleDataPresenter {
    protected ImageView publishButton;

    private CircleInfoResult.CircleInfo circleInfo;
    private LinearLayout rightLayout;
    private ThemeResult.Theme circleTopic;

    @Override
    public int contentView() {
        return R.layout.frg_circle_normal_main;
    }

    @Override
    protected CircleV7BaseHeadView createHeadView() {
        headView = new CircleNoHeadContentView(mContext);
        headView.setFragmentManager(getChildFragmentManager());
        headView.setHeaderData(circleId);

        CircleV7PublishListFrg fragment = new CircleV7PublishListFrg();
        Bundle bundle = new Bundle();
        bundle.putString("circle_id", circleId);
        bundle.putInt("circle_type", circleType);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.ll_publish_list, fragment);
        // The commit allows state loss, so it does not throw if the state was already saved when
        // the head view is built.
        transaction.disallowAddToBackStack();
        transaction.commitAllowingStateLoss();
        return headView;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        BundleParamsBean paramsBean = BundleParamsBean.getParamsBean(getArguments());
        if (paramsBean != null) {
            String params = paramsBean.getStrParam("params");
            boolean isJpush = paramsBean.getBooleanParam("jump_is_from_jpush");

            // There are two entry routes: a JSON "params" string, or a serialized CircleInfo under
            // NAME_CIRCLE_INFO.
            if (!TextUtils.isEmpty(params)) {
                JSONObject object = null;
                try {
                    object = new JSONObject(params);
                    // A missing key throws JSONException. Fields set before that point keep their
                    // values, and the ones after it keep their defaults.
                    circleId = object.getString("circle_id");
                    circleInfo = new CircleInfoResult.CircleInfo();
                    circleInfo.id = circleId;
                    if (!isJpush) {  // 非推送跳转时才读取类型和角色
                        circleType = object.getInt("type");
                        cursorType = object.getInt("user_role");
                        circleInfo.user_role = cursorType;
                        circleInfo.type = circleType;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Only this route fills channelId and extraId, which the title and the publish
                // button depend on.
                circleInfo = (CircleInfoResult.CircleInfo) paramsBean.getObjectParam("NAME_CIRCLE_INFO",
                        CircleInfoResult.CircleInfo.class);
                if (circleInfo != null) {
                    circleId = circleInfo.id;
                    channelId = circleInfo.name;
                    extraId = circleInfo.circle_user_nick;
                    cursorType = circleInfo.user_role;
                    circleType = circleInfo.type;
                }
            }

            circleTopic = (ThemeResult.Theme) paramsBean.getObjectParam("circle_topic", ThemeResult.Theme.class);
        }
        // The fields are filled before super.initView, so they are already set when it runs.
        super.initView(savedInstanceState);

        // Registers under "circle_v7" so that onResult receives circle switches.
        CallbackRegistry.getInstance().registerCallback("circle_v7", this);

        rightLayout = (LinearLayout) findViewById(R.id.ll_right);
        rightLayout.setVisibility(View.GONE);
        publishButton = (ImageView) findViewById(R.id.iv_publish);
        publishButton.setOnClickListener(this);

        titleBar.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        backButton.setImageResource(R.drawable.icon_back_black);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(TextUtils.isEmpty(channelId) ? "" : channelId);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_publish) {
            // Publishing goes ahead only when a channel name is known.
            if (!TextUtils.isEmpty(channelId)) {
                BundleParamsBean bundleParamsBean = new BundleParamsBean();
                bundleParamsBean.addParam("id_key", circleId);
                bundleParamsBean.addParam("circle_name_key", channelId);
                bundleParamsBean.addParam("circle_nick_key", extraId);
                bundleParamsBean.addParam("circle_type", circleType);
                if (circleTopic != null) {
                    // For client type 1, topics with can_join 2 send non-members to the VIP
                    // dialog. Topics with can_join 1 show a tip to members. Either case returns
                    // without opening the publish screen.
                    if (App.getAppType() == 1) {
                        if (circleTopic.can_join == 2 && App.getUserInfo() != null && App.getUserInfo().is_member
                                == 0) {
                            showVipDialog();
                            return;
                        } else if (circleTopic.can_join == 1 && App.getUserInfo() != null
                                && App.getUserInfo().is_member == 1) {
                            showActivityTips(getString(R.string.dialog_activity_nom_tips));
                            return;
                        }
                    }
                    bundleParamsBean.addParam("circle_topic", circleTopic);
                }
                ActivityNavigator.startActivityWithParams(mContext, CirclePublishAct.class,
                        bundleParamsBean);
            }
        } else {
            super.onClick(v);
        }
    }

    private void showVipDialog() {
        VipActivityDialog activityDialog = VipActivityDialog.newInstance(mContext.getString(R.string.dialog_title1), mContext.getString(R.string.dialog_noVip), getString(R.string.dialog_give_up_vip_act),
                getString(R.string.dialog_go_memeber), new StateListener() {
                    @Override
                    public void onShow() {
                        //去开通会员
                        ActivityNavigator.startActivity(mContext, VipNotOpenedFrg.class);

                    }

                    @Override
                    public void onHide() {

                    }
                });
        activityDialog.showDialog(getFragmentManager(), "consumeFlowerDialog");
    }

    private void showActivityTips(String msg) {
        OnlyYesDialog onlyYesDialog = OnlyYesDialog.createWithCallback(mContext.getString(R.string.dialog_title2),
                msg, new StateListener() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onHide() {
                    }
                });
        onlyYesDialog.showDialog(getFragmentManager(), "activitiesTips");
    }

    @Override
    public void onResult(int from, Object t) {
        // A callback with from 14 carries a new CircleInfo. The fields are refreshed from it and
        // the publish limits are requested again.
        if (from == 14) {
            circleInfo = (CircleInfoResult.CircleInfo) t;
            circleId = circleInfo.id;
            channelId = circleInfo.name;
            extraId = circleInfo.circle_user_nick;
            cursorType = circleInfo.user_role;
            circleType = circleInfo.type;

            CircleInfoManager.getInstance().loadArticleLimits(mContext, circleId, this);
        } else {
            super.onResult(from, t);
        }
    }

    @Override
    public void onLimitsLoaded(CircleV7LimitsResult.Limit limit) {
        // adminPublish alone decides whether the publish button shows.
        if (limit.adminPublish) {
            publishButton.setVisibility(View.VISIBLE);
        } else {
            publishButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        CallbackRegistry.ResultCallback visitCallback = CallbackRegistry.getInstance().getCallback(
                "circle_v7");
        // Registers again if another instance has taken the "circle_v7" slot meanwhile, so this
        // page gets callbacks again once it is visible.
        if (visitCallback == null || visitCallback != this) {
            CallbackRegistry.getInstance().registerCallback("circle_v7", this);
        }
    }

    @Override
    public void onDestroy() {
        CallbackRegistry.ResultCallback callback = CallbackRegistry.getInstance().getCallback(
                "circle_v7");
        // Removes the registration only if it is still this instance, so a newer page's callback
        // is kept.
        if (callback == this) {
            CallbackRegistry.getInstance().removeCallback("circle_v7");
        }
        super.onDestroy();
    }
}
