/*
 * Handles the finance (fee management) password screen in two modes, chosen by the "title" extra.
 * With no title, the user logs in to fee management. With a title, the user turns the finance
 * password off. Either way, the trimmed input is hashed with MD5 and sent through RequestManager,
 * and a loading dialog is shown until the callback arrives. A successful login either opens
 * PaytuitionHomeAct or sends the user to UpdatePasswordFrg, depending on the password type the
 * server returns. Leaving by back records "smexitTime" in CacheUtils and broadcasts a "close"
 * action.
 */
package net.torritra.wisdomtree.schoolmaster.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.utils.image.Md5Utils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.dialog.LoadingDialog;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.FinanceLoginRequest;
import net.torritra.wisdomtree.net.bean.FinanceLoginResult;
import net.torritra.wisdomtree.net.bean.OpenOrClosePwdRequest;
import net.torritra.wisdomtree.net.bean.UpdatePasswordResult;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.schoolmaster.frg.UpdatePasswordFrg;

/**
 *资金安全支付密码登录页面
 */

public class EnterPaytuitionAct extends BaseFragAct {

    private RelativeLayout enterLayout;
    private TextView enterText;//进入
    private EditText passwordInput;//密码输入
    private ImageView showPwdIcon;//显示密码
    /**
     * Loading dialog shared by both request paths. closeFinancePassword replaces it with a new
     * instance before showing it, while loginFinance reuses the one made in initViews.
     */
    private LoadingDialog loadingDialog2;//loading框
    private String pageTitle;
    /**
     * Value of the "type" extra, 0 when absent. 1 means the screen was opened from another screen
     * rather than from the home page, which changes what back and a successful login do.
     */
    private int pageType;


    @Override
    public int getLayoutId() {
        return R.layout.frg_enter_tuition;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    public void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            pageType = intent.getIntExtra("type",0);
            pageTitle = intent.getStringExtra("title");
        }
        enterText = findViewById(R.id.tv_enter);
        // The empty-title test here picks the mode, and onClick repeats the same test to choose
        // between login and closing the password. In close mode the button reads "confirm close".
        if(TextUtils.isEmpty(pageTitle)) {
            applyTitleResWithLeftIcon(R.string.enter_pay_tuition, net.torritra.utils.R.drawable.icon_back);
        } else{
            applyTitleWithLeftIcon(pageTitle, net.torritra.utils.R.drawable.icon_back);
            enterText.setText(getResources().getString(R.string.confirm_close));
        }
        loadingDialog2 = LoadingDialog.newInstance();
        showPwdIcon = findViewById(R.id.iv_show_pwd);
        passwordInput = findViewById(R.id.et_pwd);
        enterText = findViewById(R.id.tv_enter);
        enterLayout = findViewById(R.id.rl_enter);
        showPwdIcon.setOnClickListener(this);
        enterLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs for every click before the switch, including the title bar's back
        // button handled below.
        super.onClick(v);
        switch (v.getId()) {
            case com.torvetia.alioss.R.id.btn_left:
                // With type 1, the title bar back records the exit time and broadcasts "close",
                // like onBackPressed. Otherwise it only finishes, with no broadcast.
                if(pageType == 1){
                    CacheUtils.saveTime(context, "smexitTime");
                    Intent intent = new Intent();
                    intent.setAction("close");
                    sendBroadcast(intent);
                }
                finish();
                break;
            case R.id.iv_show_pwd://是否显示密码
                String pwdStr;
                //显示登录密码
                if (passwordInput.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showPwdIcon.setImageResource(R.drawable.display_on);
                } else {
                    passwordInput.setInputType(
                            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showPwdIcon.setImageResource(R.drawable.display_off);
                }
                // Moves the cursor back to the end of the existing text after the input type
                // changes.
                pwdStr = passwordInput.getText().toString();
                if (!TextUtils.isEmpty(pwdStr)) {
                    passwordInput.setSelection(pwdStr.length());
                }
                break;

            case R.id.rl_enter://进入按钮
                // The click is logged in both modes, before the mode is checked.
                TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-DengLuShouFeiGuanLi-JinRu","click");
                if(TextUtils.isEmpty(pageTitle)) {
                    loginFinance();
                } else {//自助关闭
                    closeFinancePassword();
                }
                break;

            default:
                break;
        }
    }

    //登录校园版收费管理
    private void loginFinance() {
        FinanceLoginRequest request = new FinanceLoginRequest();//登录請求类
        // Without user info, schoolId stays unset and the request is still sent.
        if (App.getUserInfo() != null) {
            request.schoolId = App.getUserInfo().school_id;
        }
        String password = passwordInput.getText().toString().trim();
        // An empty or whitespace-only entry only shows a toast; no request is made.
        if(TextUtils.isEmpty(password)) {
            Toast.makeText(context,"密码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // Only the MD5 digest of the trimmed password is sent, never the plain text.
            String md5 = Md5Utils.md5(password);
            request.password = md5;
            loadingDialog2.showDialog(getSupportFragmentManager(), "Loading");
            RequestManager.getInstance().request(context, ApiUrls.FINANCE_LOGIN, request,
                    FinanceLoginResult.class,
                    new ResponseCallback<FinanceLoginResult>() {
                        @Override
                        public void onSuccess(FinanceLoginResult result) throws Exception {
                            // Any exception from dismissing is swallowed, so handling of the
                            // result still runs.
                            try {
                                loadingDialog2.dismissDialog();
                            } catch (Exception e) {
                            }
                            if (result != null && result.data != null) {
                                // result 1 means the login was accepted; any other value shows
                                // "登录失败". A null result or null data does nothing beyond closing
                                // the dialog.
                                if (result.data.result == 1) {//登录成功
                                    // passwordType 1 lets the user in. Any other value sends the
                                    // user to change the password first.
                                    if (result.data.passwordType == 1) {//进入账单
                                        Toast.makeText(context,"登录成功", Toast.LENGTH_SHORT).show();
                                        // finish() only schedules this screen to close; the lines
                                        // after it still run, so the home screen is still started.
                                        finish();
                                        if(pageType == 1) {//闭环判断，由其他界面跳转进来
                                            CacheUtils.saveTime(context, "smexitTime");
                                        } else {//首页进入
                                            Intent intent = new Intent(context, PaytuitionHomeAct.class);
                                            startActivity(intent);
                                        }
                                    } else {
                                        // 跳到修改密码界面
                                        BundleParamsBean paramsBean = new BundleParamsBean();
                                        paramsBean.addParam("LoginStyle", 1);
                                        // The static callback is registered before navigating, so
                                        // UpdatePasswordFrg can close this login screen once the
                                        // password is changed. LoginStyle 1 is passed to that
                                        // page.
                                        UpdatePasswordFrg.setCallback(new UpdatePasswordFrg.PasswordUpdateCallback() {
                                            @Override
                                            public void onPasswordUpdated() {
                                                // 调用finish()取消当前Activity
                                                finish();
                                            }
                                        });
                                        ActivityNavigator.startActivityWithParams(context, UpdatePasswordFrg.class, paramsBean);
                                    }
                                } else {
                                    Toast.makeText(context,"登录失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onError(int statusCode, Object object) {
                            try {
                                loadingDialog2.dismissDialog();
                            } catch (Exception e) {

                            }
                        }
                    });
        }

    }

    //关闭支付密码
    private void closeFinancePassword() {
        OpenOrClosePwdRequest request = new OpenOrClosePwdRequest();
        if (App.getUserInfo() != null) {
            request.schoolId = App.getUserInfo().school_id;
        }
        String password = passwordInput.getText().toString().trim();
        if(TextUtils.isEmpty(password)) {
            Toast.makeText(context,"密码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            String md5 = Md5Utils.md5(password);
            request.password = md5;
            loadingDialog2 = LoadingDialog.newInstance();
            loadingDialog2.showDialog(getSupportFragmentManager(), "Loading");
            RequestManager.getInstance().request(context, ApiUrls.OPEN_OR_CLOSE_PASSWORD, request,
                    UpdatePasswordResult.class,
                    new ResponseCallback<UpdatePasswordResult>() {
                        @Override
                        public void onSuccess(UpdatePasswordResult result) throws Exception {
                            try {
                                loadingDialog2.dismissDialog();
                            } catch (Exception e) {
                            }
                            if (result != null && result.data != null) {
                                // On success, 0 is stored under "smIsOpenPwd", marking the finance
                                // password as off, and the screen closes. Any other result closes
                                // the dialog and leaves the screen open with no message.
                                if (result.data.result == 1) {//修改成功
                                    CacheUtils.putInt(context, "smIsOpenPwd", 0);
                                    Toast.makeText(context, "财务密码已关闭", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }
                        }

                        @Override
                        public void onError(int statusCode, Object object) {
                            try {
                                loadingDialog2.dismissDialog();
                            } catch (Exception e) {

                            }
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key always records the exit time and broadcasts "close", whatever the
        // type, unlike the title bar button.
        CacheUtils.saveTime(context, "smexitTime");
        Intent intent = new Intent();
        intent.setAction("close");
        sendBroadcast(intent);
        super.onBackPressed();
    }
}
