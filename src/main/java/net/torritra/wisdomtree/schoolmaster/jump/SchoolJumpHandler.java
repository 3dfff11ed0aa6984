package net.torritra.wisdomtree.schoolmaster.jump;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.callback.ContextEventListener;
import net.torritra.wisdomtree.core.circle_common.CircleDetailFrg;
import net.torritra.wisdomtree.core.circle_common.CirclePublishAct;
import net.torritra.wisdomtree.core.circle_common.CommentDetailFrg;
import net.torritra.wisdomtree.core.circle_common.GeMsgBoxFrgV3;
import net.torritra.wisdomtree.core.circle_common.bean.MsgListResult;
import net.torritra.wisdomtree.core.dialog.LoadingDialog;
import net.torritra.wisdomtree.core.frg.GardenNoticeDetailFrg;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.AccountInfoRequest;
import net.torritra.wisdomtree.net.bean.AccountInfoResult;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.schoolmaster.act.EnterPaytuitionAct;
import net.torritra.wisdomtree.schoolmaster.act.PaytuitionHomeAct;
import net.torritra.wisdomtree.schoolmaster.act.SMWebViewAct;
import net.torritra.wisdomtree.schoolmaster.act.SmMainActivity;
import net.torritra.wisdomtree.schoolmaster.frg.SchoolContactFrg;
import net.torritra.wisdomtree.schoolmaster.zhifubaofee.act.ZfbPaytuitionHomeAct;

/**
 * Dispatches app events by numeric type: 4 message target, 7 tuition payment entry, 18 main IM
 * screen, 14 school contacts. Other types are ignored.
 */
public class SchoolJumpHandler implements ContextEventListener {

    @Override
    public void onEvent(final Context context, int type, Object object) {
        if (type == 4) {// 跳转网页或原生页面
            // For type 4 the object must be a MsgTo, or this cast throws.
            MsgListResult.MsgListResultData.MsgTo msgTo = (MsgListResult.MsgListResultData.MsgTo) object;
            int jump_type = msgTo.jumpType;
            // Jump type 1 opens the H5 URL in a web view, 2 opens a native page, and any other
            // value does nothing.
            if (jump_type == 1) {
                BundleParamsBean bundleParamsBean = new BundleParamsBean();
                bundleParamsBean.addParam("web_url", msgTo.h5Url);
                ActivityNavigator.startActivityWithParams(context, SMWebViewAct.class, bundleParamsBean);
            } else if (jump_type == 2) {
                openByNativeType(context, msgTo.nativeType, msgTo.nativeParam);
            }
        } else if (type == 7) {//缴费入口
            openPaytuitionEntry(context);
        } else if (type == 18) {
            Intent intent = new Intent(context, SmMainActivity.class);
            // SINGLE_TOP with CLEAR_TOP reuses an existing main activity and drops the screens
            // above it, so the extra arrives through onNewIntent.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("jump_where", "jump_main_im");
            context.startActivity(intent);
        } else if (type == 14) {
            ActivityNavigator.startActivity(context, SchoolContactFrg.class);
        }
    }

    /**
     * Does nothing unless the context is a FragmentActivity, because the loading dialog needs its
     * support fragment manager.
     */
    private void openPaytuitionEntry(final Context context) {
        if (context instanceof FragmentActivity) {
            LoadingDialog mLoading = LoadingDialog.newInstance();
            mLoading.showDialog(((FragmentActivity) context).getSupportFragmentManager(), "Loading");
            AccountInfoRequest request = new AccountInfoRequest();
            // Without user info the request goes out with no school id.
            if (App.getUserInfo() != null)
                request.schoolId = App.getUserInfo().school_id;
            RequestManager.getInstance().request(context, ApiUrls.ACCOUNT_INFO, request, AccountInfoResult.class, new ResponseCallback<AccountInfoResult>() {
                @Override
                public void onSuccess(AccountInfoResult result) throws Exception {
                    // The dialog is dismissed on both success and error so it never stays on
                    // screen.
                    mLoading.dismissDialog();
                    if (result != null && result.data != null) {
                        // Caches the account state before choosing a page, so the opened screen
                        // can read it back.
                        CacheUtils.save(context, "smFinanceType", result.data.financeType);
                        CacheUtils.save(context, "smFinanceStatus", result.data.status);
                        CacheUtils.save(context, "smIsOpenPwd", result.data.isOpenPwd);
                        CacheUtils.save(context, "smFinanceData", result.data);
                        // financeType 1 picks the password-based flow; every other value opens the
                        // Alipay-fee home.
                        if (result.data.financeType == 1) {
                            if (result.data.isOpenPwd == 0) {//未开通
                                // financeType is 1 in this branch, so this check always passes and
                                // the home page always opens.
                                if (result.data.financeType != 0 || result.data.status != 3 && result.data.status != 4) {
                                    ActivityNavigator.startActivity(context, PaytuitionHomeAct.class);
                                }
                            } else if (result.data.isOpenPwd == 1) {//已经开通
                                // With a password already set, only status 3 or 4 opens the entry
                                // page; other statuses open nothing.
                                if (result.data.status == 3 || result.data.status == 4) {
                                    ActivityNavigator.startActivity(context, EnterPaytuitionAct.class);
                                }
                            }
                        } else {
                            ActivityNavigator.startActivity(context, ZfbPaytuitionHomeAct.class);
                        }
                    }
                }

                @Override
                public void onError(int code, Object obj) {
                    mLoading.dismissDialog();
                }
            });
        }
    }

    /**
     * The value always goes in under "params". A null type throws in the switch, and an unknown
     * type opens nothing.
     */
    public static void openByNativeType(Context context, String type, String value) {
        BundleParamsBean bundleParamsBean = new BundleParamsBean();
        bundleParamsBean.addParam("params", value);
        switch (type) {
            case "PublishArticle_01":
                // 我要发布
                ActivityNavigator.startActivityWithParams(context, CirclePublishAct.class, bundleParamsBean);
                break;
            case "Article_01":
                // 帖子详情
                ActivityNavigator.startActivityWithParams(context, CircleDetailFrg.class, bundleParamsBean);
                break;
            case "Comment_01":
                // 评论详情
                ActivityNavigator.startActivityWithParams(context, CommentDetailFrg.class, bundleParamsBean);
                break;
            case "schoolnotice":
                // 园所公告详情
                ActivityNavigator.startActivityWithParams(context, GardenNoticeDetailFrg.class, bundleParamsBean);
                break;
            case "Messages_01":
                // 消息中心
                bundleParamsBean.addParam("NAME_REPLY_NUM", 0);
                bundleParamsBean.addParam("NAME_PRAISE_NUM", 0);
                bundleParamsBean.addParam("NAME_SYS_NUM", 0);
                ActivityNavigator.startActivityWithParams(context, GeMsgBoxFrgV3.class, bundleParamsBean);
                break;
        }
    }
}
