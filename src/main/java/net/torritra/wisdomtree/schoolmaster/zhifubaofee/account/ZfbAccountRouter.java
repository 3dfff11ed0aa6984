package net.torritra.wisdomtree.schoolmaster.zhifubaofee.account;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.dialog.LoadingDialog;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.AccountInfoRequest;
import net.torritra.wisdomtree.net.bean.AccountInfoResult;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.schoolmaster.act.EnterPaytuitionAct;
import net.torritra.wisdomtree.schoolmaster.act.PaytuitionHomeAct;
import net.torritra.wisdomtree.schoolmaster.zhifubaofee.act.ZfbPaytuitionHomeAct;

/**
 * description:根据账户信息判断跳转
 */
public class ZfbAccountRouter {

    /**
     * 带进度条
     * @param context context
     * @param fManager fManager
     */
    public static void loadAccountWithDialog(final Context context, final FragmentManager fManager) {
        final LoadingDialog loadingDialog = LoadingDialog.newInstance();
        if (fManager != null) {
            // The dialog is dismissed only when fManager is non-null, matching this show; a null
            // manager means no dialog ever appears.
            loadingDialog.showDialog(fManager, "Loading");
        }
        AccountInfoRequest request = new AccountInfoRequest();
        if (App.getUserInfo() != null) {
            request.schoolId = App.getUserInfo().school_id;
        }
        // The same request and routing appear three times; a change to the rules must be made in
        // each method.
        RequestManager.getInstance().request(context, ApiUrls.ACCOUNT_INFO, request,
                AccountInfoResult.class, new ResponseCallback<AccountInfoResult>() {
                    @Override
                    public void onSuccess(AccountInfoResult result) throws Exception {
                        if (fManager != null) {
                            loadingDialog.dismissDialog();
                        }
                        if (result != null && result.data != null) {
                            // The cache is written before any navigation, so later screens read
                            // these values even when no activity is started.
                            CacheUtils.save(context, "smFinanceType", result.data.financeType);
                            CacheUtils.save(context, "smFinanceStatus", result.data.status);
                            CacheUtils.save(context, "smIsOpenPwd", result.data.isOpenPwd);
                            CacheUtils.save(context, "smFinanceData", result.data);

                            // Only financeType 1 goes to the non-Zfb screens; every other type,
                            // including 0 and 3, falls to ZfbPaytuitionHomeAct below.
                            if (result.data.financeType == 1) {
                                if (result.data.isOpenPwd == 0) {
                                    //密码保护关闭
                                    if (result.data.financeType == 0 && (result.data.status == 3 || result.data.status == 4)) {
                                        //状态为3或4时不跳转
                                    } else {
                                        Intent intent = new Intent(context, PaytuitionHomeAct.class);
                                        context.startActivity(intent);
                                    }
                                } else if (result.data.isOpenPwd == 1 && result.data.financeType != 0
                                        && (result.data.status == 3 || result.data.status == 4)) {
                                    //密码保护开启，需要输入密码才能进入
                                    Intent intent = new Intent(context, EnterPaytuitionAct.class);
                                    context.startActivity(intent);
                                } else {
                                    //未开通或审核中，首页按状态显示
                                    context.startActivity(new Intent(context, PaytuitionHomeAct.class));
                                }
                            } else {
                                Intent intent = new Intent(context, ZfbPaytuitionHomeAct.class);
                                context.startActivity(intent);
                            }

                        }
                    }

                    @Override
                    public void onError(int errorCode, Object errorObj) {
                        if (fManager != null) {
                            loadingDialog.dismissDialog();
                        }
                    }
                });


    }

    /**
     * 不带进度条，不自行关闭当前界面
     * @param context context
     */
    public static void navigateByAccount(final Context context) {
        AccountInfoRequest request = new AccountInfoRequest();
        if (App.getUserInfo() != null) {
            request.schoolId = App.getUserInfo().school_id;
        }
        RequestManager.getInstance().request(context, ApiUrls.ACCOUNT_INFO, request,
                AccountInfoResult.class, new ResponseCallback<AccountInfoResult>() {
                    @Override
                    public void onSuccess(AccountInfoResult result) throws Exception {
                        if (result != null && result.data != null) {
                            CacheUtils.save(context, "smFinanceType", result.data.financeType);
                            CacheUtils.save(context, "smFinanceStatus", result.data.status);
                            CacheUtils.save(context, "smIsOpenPwd", result.data.isOpenPwd);
                            CacheUtils.save(context, "smFinanceData", result.data);

                            if (result.data.financeType == 1) {
                                if (result.data.isOpenPwd == 0) {
                                    //密码保护关闭
                                    if (result.data.financeType == 0 && (result.data.status == 3 || result.data.status == 4)) {
                                        //状态为3或4时不跳转
                                    } else {
                                        Intent intent = new Intent(context, PaytuitionHomeAct.class);
                                        // NEW_TASK is needed because the context here may not be
                                        // an Activity; CLEAR_TOP drops any copy of the target
                                        // already on the stack.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(intent);
                                    }
                                } else if (result.data.isOpenPwd == 1 && result.data.financeType != 0
                                        && (result.data.status == 3 || result.data.status == 4)) {
                                    //密码保护开启，需要输入密码才能进入
                                    Intent intent = new Intent(context, EnterPaytuitionAct.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(intent);
                                } else {
                                    //未开通或审核中，首页按状态显示
                                    Intent intent = new Intent(context, PaytuitionHomeAct.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(context, ZfbPaytuitionHomeAct.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                            }
                        }
                    }

                    // Errors are silently ignored: no navigation and no feedback.
                    @Override
                    public void onError(int errorCode, Object errorObj) {
                    }
                });
    }

    /**
     * 自行关闭当前界面
     * @param context context
     */
    public static void navigateAndFinish(final Context context, final FragmentActivity activity) {

        AccountInfoRequest request = new AccountInfoRequest();
        if (App.getUserInfo() != null) {
            request.schoolId = App.getUserInfo().school_id;
        }
        RequestManager.getInstance().request(context, ApiUrls.ACCOUNT_INFO, request,
                AccountInfoResult.class, new ResponseCallback<AccountInfoResult>() {
                    @Override
                    public void onSuccess(AccountInfoResult result) throws Exception {
                        if (result != null && result.data != null) {
                            CacheUtils.save(context, "smFinanceType", result.data.financeType);
                            CacheUtils.save(context, "smFinanceStatus", result.data.status);
                            CacheUtils.save(context, "smIsOpenPwd", result.data.isOpenPwd);
                            CacheUtils.save(context, "smFinanceData", result.data);

                            // Here types 0 and 3 go to the Zfb screen and all others to the older
                            // flow, unlike the other two methods, where only type 1 takes the
                            // older flow.
                            if (result.data.financeType == 3 || result.data.financeType == 0) {
                                //进入支付宝版本
                                Intent intent = new Intent(context, ZfbPaytuitionHomeAct.class);
                                context.startActivity(intent);
                            } else {
                                if (result.data.isOpenPwd == 0) {
                                    //密码保护关闭
                                    if (result.data.financeType == 0 && (result.data.status == 3 || result.data.status == 4)) {
                                        // Returns before activity.finish(), so the current screen
                                        // stays open in this case only.
                                        return;
                                    }
                                    Intent intent = new Intent(context, PaytuitionHomeAct.class);
                                    context.startActivity(intent);
                                } else if (result.data.isOpenPwd == 1 && result.data.financeType != 0
                                        && (result.data.status == 3 || result.data.status == 4)) {
                                    //密码保护开启，需要输入密码才能进入
                                    Intent intent = new Intent(context, EnterPaytuitionAct.class);
                                    context.startActivity(intent);
                                } else {
                                    //未开通或审核中，首页按状态显示
                                    context.startActivity(new Intent(context, PaytuitionHomeAct.class));
                                }
                            }
                            // Finishes after any successful result with data that started a
                            // screen; a null result or null data leaves the screen open.
                            activity.finish();
                        }
                    }

                    @Override
                    public void onError(int errorCode, Object errorObj) {
                        // A failed request also closes the current screen.
                        activity.finish();
                    }
                });
    }

}
