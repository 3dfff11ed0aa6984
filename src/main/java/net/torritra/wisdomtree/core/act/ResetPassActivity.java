/*
 * A password-setting screen for the phone number cached under "uname". Intent extras choose
 * between two flows: with the code field shown, an SMS or voice code plus a new password go to the
 * reset API; without it, the password alone goes to auto-registration. Text watchers gate the
 * confirm button, and onClick dispatches taps to the request methods. Every request shows the
 * loading state and dismisses it in both callbacks. A successful reset or registration chains into
 * login, which caches the credentials and session and then hands the UserInfo to the subclass
 * through onLoginSuccess.
 */
package net.torritra.wisdomtree.core.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import net.torritra.utils.DeviceUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV3;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.utils.AppUpdateManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.AutoRegistRequest;
import net.torritra.wisdomtree.net.bean.AutoRegistResult;
import net.torritra.wisdomtree.net.bean.FindPasswordSmsRequest;
import net.torritra.wisdomtree.net.bean.FindPasswordSmsResult;
import net.torritra.wisdomtree.net.bean.LoginRequest;
import net.torritra.wisdomtree.net.bean.ResetPasswordRequest;
import net.torritra.wisdomtree.net.bean.ResetPasswordResult;
import net.torritra.wisdomtree.net.bean.UserInfo;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ApiUrls;

public abstract class ResetPassActivity extends BaseFragAct {
    /**
     * Read from the "showProvision" intent extra in onTapExit; when true, the terms link is shown
     * and the first-login title is used.
     */
    private boolean showProvision = false;//是否显示用户协议
    /**
     * Read from the "showCodeView" intent extra; it decides whether submitting calls
     * checkResetForm (reset with code) or validatePasswordInput (auto-register), and which rule
     * updateNextButtonState applies.
     */
    private boolean showCodeView = false;//是否显示验证码输入框

    private TextView provisionText, getCodeText, titleText, cancelText;
    private View codeTotalView;//验证码父布局
    private EditText codeInput, passwordInput;// 验证码输入框、密码输入框
    private View nextButton;//确定按钮
    private ImageView showPwdIcon;//显示密码图标
    /**
     * Holds the timer created on each successful send; startCountDown replaces it every time.
     */
    private CountDownTimer countDownTimer;
    private final int totalMillis = 60000;// 倒计时一分钟
    private final int tickInterval = 1000;// 每秒刷新一次
    /**
     * Counts successful code sends; it is never reset while the activity lives and switches
     * requests and labels to voice once it reaches 2.
     */
    private int sendCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onTapExit reads the extras, binds every view and listener, and applies the initial
        // layout, so all other methods rely on it having run here.
        onTapExit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_pass;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    private void onTapExit() {
        // Both extras default to false, so an intent without them gives the "请设置密码" title, hides
        // the terms and code field, and submits through autoRegister.
        showProvision = getIntent().getBooleanExtra("showProvision", false);
        showCodeView = getIntent().getBooleanExtra("showCodeView", false);
        titleText = findViewById(R.id.reset_pass_title);
        cancelText = findViewById(R.id.tv_reset_pass_cancel);
        codeTotalView = findViewById(R.id.code_total_view);
        passwordInput = findViewById(R.id.et_pwd);
        codeInput = findViewById(R.id.et_code);
        showPwdIcon = findViewById(R.id.iv_show_pwd);
        nextButton = findViewById(R.id.next);
        provisionText = findViewById(R.id.provision_tv);
        getCodeText = findViewById(R.id.get_code);
        // The field starts unmasked with the plaintext icon; the toggle in onClick compares
        // against this exact input type value.
        passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        showPwdIcon.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        provisionText.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        showPwdIcon.setImageResource(R.drawable.icon_plaintext);
        nextButton.setOnClickListener(this);
        //设置密码输入框文本变化监听
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit re-runs the button gating, so the confirm button follows the password
                // length as the user types.
                updateNextButtonState();
            }
        });
        //设置验证码输入框文本变化监听
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The code field feeds the same gating, which only matters when showCodeView is
                // true.
                updateNextButtonState();
            }
        });
        //设置同意用户服务条款文本部分字体颜色
        SpannableString spannableString = new SpannableString("点击确定即代表您同意青苗园用户服务条款");
        // Colors from character index 10 to the end, which covers the terms name after the fixed
        // lead-in text; characters 0 to 9 keep the default color.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#28d19d")), 10, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        provisionText.setText(spannableString);
        //根据初始值判断使用的布局
        if (showProvision) {
            provisionText.setVisibility(View.VISIBLE);
            titleText.setText("首次登录请设置密码");
        } else {
            provisionText.setVisibility(View.GONE);
            titleText.setText("请设置密码");
        }
        if (showCodeView) {
            codeTotalView.setVisibility(View.VISIBLE);
        } else {
            codeTotalView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.iv_show_pwd) {
            //点击显示密码
            //如果密码隐藏，则设置明文、icon_plaintext，否则设置密文，ico_ciphertext
            if (passwordInput.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                showPwdIcon.setImageResource(R.drawable.icon_plaintext);
            } else {
                passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                showPwdIcon.setImageResource(R.drawable.ico_ciphertext);
            }
            String pass = passwordInput.getText().toString();
            // Changing the input type can move the cursor, so it is put back at the end of any
            // non-empty text.
            if (!TextUtils.isEmpty(pass))
                passwordInput.setSelection(pass.length());
        } else if (viewId == R.id.next) {
            //点击提交按钮
            //判断点击提交时显示的布局，判断初始值，判断密码格式
            if (showCodeView) {
                // Repeats the rule from updateNextButtonState (6 to 30 characters plus a non-empty
                // code); if it fails, the tap does nothing and shows no message.
                if (passwordInput.getText().toString().length() >= 6 && passwordInput.getText().toString().length() <= 30 && codeInput.getText().toString().length() != 0) {
                    checkResetForm();
                }
            } else {
                if (passwordInput.getText().toString().length() >= 6 && passwordInput.getText().toString().length() <= 30) {
                    validatePasswordInput();
                }
            }


        } else if (viewId == R.id.provision_tv) {
            //点击用户服务条款
            BundleParamsBean paramsBean = new BundleParamsBean();
            // WebViewDetailAct receives the terms URL and title under the "web_url" and
            // "web_title" keys.
            paramsBean.addParam("web_url", ApiUrls.PROVISION);
            paramsBean.addParam("web_title", getString(R.string.provision));
            ActivityNavigator.startActivityWithParams(context, WebViewDetailAct.class, paramsBean);
        } else if (viewId == R.id.get_code) {
            //点击发送验证码按钮
            sendSmsCode();
        }else if (v.getId() == R.id.tv_reset_pass_cancel){
            finish();
        }
    }

    /**
     * 获取短信验证码
     * is_audio : 1 为语音验证码
     */
    private void sendSmsCode() {
        // The phone number comes only from the cache, never from a field on this screen; an empty
        // cache value is sent as is.
        String mobile = CacheUtils.getString(context, "uname");
        setLoadingState(contentState);
        FindPasswordSmsRequest request = new FindPasswordSmsRequest();
        request.mobile = mobile;
        // Worked example: the first and second sends have sendCount 0 and 1 and request SMS; from
        // the third send on, sendCount is 2 or more and is_audio becomes 1.
        if (sendCount >= 2) {
            //当获取验证码次数大于等于两次，请求语音验证码
            request.is_audio = 1;
        } else {
            request.is_audio = 0;
        }
        request.client_type = App.getInstance().getAppType();
        // type is sent as a fixed 4; client_type comes from the app instance.
        request.type = 4;
        RequestManager.getInstance().request(context, ApiUrls.FIND_PASSWORD_SMS, request, FindPasswordSmsResult.class, new ResponseCallback<FindPasswordSmsResult>() {
            @Override
            public void onSuccess(FindPasswordSmsResult data) {
                dismissLoading();
                // A null result shows the send-failed toast and neither counts the send nor starts
                // the timer.
                if (data == null) {
                    Toast.makeText(context, R.string.sms_confirm_send_fail, Toast.LENGTH_LONG).show();
                    return;
                }
                // For error_code 10000, the server's title and content are shown in a dialog with
                // empty listeners and the method returns, so sendCount is unchanged and no
                // countdown starts.
                if (data.error_code == 10000) {
                    YesNoDialogV3.newInstance(data.title, data.content, "", "我知道了", Gravity.CENTER, new YesNoDialogV3.ClickListener() {
                        @Override
                        public void onNegativeClick() {

                        }

                        @Override
                        public void onPositiveClick() {

                        }

                        @Override
                        public void onClose() {

                        }
                    }).showDialog(((FragmentActivity) ResetPassActivity.this.context).getSupportFragmentManager(), "wrong_client_dialog");
                    return;
                }
                // sendCount is read before the increment, so the voice toast appears exactly when
                // this send was a voice request (sendCount of 2 or more).
                if (sendCount > 1) {
                    Toast.makeText(context, getString(R.string.voice_confirm_send), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, getString(R.string.sms_confirm_send2), Toast.LENGTH_SHORT).show();
                }
                // Incremented only after a send counted as successful; onError leaves the count
                // and the button untouched, so the user can retry at once.
                sendCount++;
                startCountDown();
            }

            @Override
            public void onError(int errorType, Object object) {
                dismissLoading();
            }
        });
    }


    /**
     * 启动获取短信验证码计时器
     */
    private void startCountDown() {
        // The button is disabled for the whole countdown so no duplicate sends happen; onFinish
        // re-enables it.
        getCodeText.setClickable(false);
        getCodeText.setEnabled(false);
        getCodeText.setClickable(false);
        countDownTimer = new CountDownTimer(totalMillis, tickInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division turns the remaining milliseconds into whole seconds, e.g. 42700
                // ms shows 42.
                String timeStr = String.format(getString(R.string.login_get_sms_confirmation_time_tick1), millisUntilFinished / 1000 + "");
                getCodeText.setText(timeStr);
                getCodeText.setTextColor(context.getResources().getColor(R.color.color_dddddd));
            }

            @Override
            public void onFinish() {
                // Any exception while restoring the button is printed and swallowed, so a failure
                // here never crashes the app.
                try {
                    getCodeText.setClickable(true);
                    getCodeText.setEnabled(true);
                    getCodeText.setClickable(true);
                    getCodeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    // After the second successful send, sendCount is 2, so the re-enabled button
                    // offers a voice code, matching the is_audio choice in sendSmsCode.
                    if (sendCount >= 2) {
                        getCodeText.setText("获取语音验证码");
                    } else {
                        getCodeText.setText(getString(R.string.get_mar));
                    }

                    getCodeText.setTextColor(context.getResources().getColor(R.color.color_28d19d));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 验证密码格式
     */
    private void validatePasswordInput() {
        String newPwd = passwordInput.getText().toString();
        // onClick already requires 6 to 30 characters, so from that path only the last branch,
        // autoRegister, is reached; the toasts cover any other caller.
        if (newPwd.equals("")) {
            Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (newPwd.length() < 6) {
            Toast.makeText(context, "为保证密码安全，请设置6位或以上的密码", Toast.LENGTH_SHORT).show();
        } else if (newPwd.length() > 30) {
            Toast.makeText(context, "密码太长,不容易记住哦", Toast.LENGTH_SHORT).show();
        } else {
            autoRegister(newPwd);
        }
    }

    /**
     * 验证验证码和密码格式
     */
    private void checkResetForm() {
        String phoneNum;
        final String pwd, code;
        phoneNum = CacheUtils.getString(context, "uname");
        code = codeInput.getText().toString();
        pwd = passwordInput.getText().toString();
        // The number must be non-empty and at least 11 characters after trimming before the code
        // and password are checked.
        if (TextUtils.isEmpty(phoneNum)) {
            Toast.makeText(context, R.string.mobile_number_null, Toast.LENGTH_SHORT).show();
        } else if (phoneNum.trim().length() < 11) {
            Toast.makeText(context, R.string.please_input_right_mobile, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(code)) {
            Toast.makeText(context, R.string.please_input_sms_number, Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(pwd) && pwd.length() < 6) {
            Toast.makeText(context, R.string.password_too_short, Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(pwd) && pwd.length() > 30) {
            Toast.makeText(context, R.string.password_too_long, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
            Toast.makeText(context, R.string.password_cant_be_null, Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(pwd) && pwd.length() >= 6) {
            resetPassword(code, phoneNum, pwd);
        }
    }

    /**
     * 重置密码接口
     *
     * @param code        短信验证码
     * @param mobile      手机号码
     * @param newPassword 新密码
     */
    private void resetPassword(final String code, final String mobile, final String newPassword) {
        setLoadingState(contentState);
        ResetPasswordRequest request = new ResetPasswordRequest();
        request.code = code;
        request.mobile = mobile;
        request.new_password = newPassword;
        RequestManager.getInstance().request(context, ApiUrls.RESET_PASSWORD, request, ResetPasswordResult.class, new ResponseCallback<ResetPasswordResult>() {
            @Override
            public void onSuccess(ResetPasswordResult data) {
                // The result body is not inspected; any success callback shows the success toast
                // and logs in with the same mobile and new password.
                dismissLoading();
                Toast.makeText(context, R.string.reset_password_success, Toast.LENGTH_SHORT).show();
                login(mobile, newPassword);
            }

            @Override
            public void onError(int errorType, Object object) {
                dismissLoading();
            }
        });
    }

    /**
     * 自动注册，设置密码
     *
     * @param newPwd 密码
     */
    private void autoRegister(final String newPwd) {
        setLoadingState(contentState);
        final AutoRegistRequest request = new AutoRegistRequest();
        request.password = newPwd;
        request.mobile = CacheUtils.getString(context, "uname");
        request.main_type = App.getAppType();
        RequestManager.getInstance().request(context, ApiUrls.AUTO_REGIST, request, AutoRegistResult.class, new ResponseCallback<AutoRegistResult>() {
            @Override
            public void onSuccess(AutoRegistResult data) {
                dismissLoading();
                Toast.makeText(context, R.string.reset_password_success, Toast.LENGTH_SHORT).show();
                // The mobile is read from the cache again at callback time instead of reusing
                // request.mobile.
                login(CacheUtils.getString(context, "uname"), newPwd);
            }

            @Override
            public void onError(int errorType, Object object) {
                dismissLoading();
            }
        });
    }

    /**
     * 成功登录时的回调
     */
    public abstract void onLoginSuccess(UserInfo userInfo);

    /**
     * 登录网络请求
     */
    public void login(final String phoneNum, final String pwd) {
        // Logs in with the number and password just set; versionCode lets the server answer with a
        // version or mandatory-update response instead of a session.
        setLoadingState(contentState);
        LoginRequest request = new LoginRequest();
        request.loginType = 0;
        request.username = phoneNum;
        request.password = pwd;
        request.client_type = App.getInstance().getAppType();
        request.versionCode = DeviceUtils.getVersionCode(context);

        RequestManager.getInstance().request(context, ApiUrls.LOGIN, request, UserInfo.class, new ResponseCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                dismissLoading();
                // Checked in order: error_code 9527 opens the download dialog, a non-null
                // mandatory starts the update, and only otherwise is the login treated as done.
                if (userInfo.error_code == 9527) {
                    //版本号错误
                    showWrongVersionDialog(userInfo.error, userInfo.url_9527);
                } else if (userInfo.mandatory != null) {
                    //强制更新
                    AppUpdateManager.pendingMandatory = userInfo.mandatory;
                    AppUpdateManager.checkUpdate((Activity) context, getSupportFragmentManager());
                } else {
                    // Caches the plain password, number and token, clears "LOGIN_CODE", and sets
                    // "login_type" to a fixed 3 before the session is recorded.
                    CacheUtils.putString(context, "upass", pwd);
                    CacheUtils.putString(context, "uname", phoneNum);
                    CacheUtils.putString(context, "token_id", userInfo.token_id);
                    CacheUtils.putString(context, "LOGIN_CODE", "");
                    CacheUtils.putInt(context, "login_type", 3);
                    CacheUtils.saveString(context, "school_name", userInfo.school_name);
                    //记录用户登录状态
                    UserSessionManager.getInstance().saveUserInfo(context, userInfo);

                    onLoginSuccess(userInfo);
                }
            }

            @Override
            public void onError(int errorType, Object object) {
                dismissLoading();
            }
        }, true);
    }

    private void showWrongVersionDialog(String err, final String webUrl) {
        // The dialog has no negative text, only a title, the server's error message and a download
        // label.
        final YesNoDialogV2 dialog = YesNoDialogV2.newInstance(getString(R.string.login_tips_wrong_version), err, null, getString(R.string.login_tips_wrong_version_download));
        dialog.setListener(new StateListener() {
            @Override
            public void onShow() {
                // The listener's onShow callback acts as the download action: it dismisses the
                // dialog and opens webUrl with an ACTION_VIEW intent; onHide only dismisses.
                dialog.dismissDialog();
                Intent intent = new Intent();
                Uri url;
                url = Uri.parse(webUrl);
                intent.setAction("android.intent.action.VIEW");
                intent.setData(url);
                startActivity(intent);
            }

            @Override
            public void onHide() {
                dialog.dismissDialog();
            }
        });
        dialog.showDialog(getSupportFragmentManager(), "login_wrong_version");
    }

    /**
     * Full opacity and clickable only when the same rule onClick checks holds; e.g. "12345" gives
     * alpha 0.5 and non-clickable, and "123456" with an empty code in the code layout is still
     * disabled.
     */
    private void updateNextButtonState() {
        if (showCodeView) {
            if (passwordInput.getText().toString().length() >= 6 && passwordInput.getText().toString().length() <= 30 && codeInput.getText().toString().length() != 0) {
                nextButton.setAlpha(1);
                nextButton.setClickable(true);
            } else {
                nextButton.setAlpha((float) 0.5);
                nextButton.setClickable(false);
            }

        } else {
            if (passwordInput.getText().toString().length() >= 6 && passwordInput.getText().toString().length() <= 30) {
                nextButton.setAlpha(1);
                nextButton.setClickable(true);
            } else {
                nextButton.setClickable(false);
                nextButton.setAlpha((float) 0.5);
            }
        }
    }
}
