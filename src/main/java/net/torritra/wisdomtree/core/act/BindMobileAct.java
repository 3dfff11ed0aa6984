package net.torritra.wisdomtree.core.act;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.torritra.utils.PhoneUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.InitPasswordRequest;
import net.torritra.wisdomtree.net.bean.SMSConfirmRequest;
import net.torritra.wisdomtree.net.bean.SMSConfirmResult;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * 绑定手机号
 */
public class BindMobileAct extends BaseFragAct {

    protected Button sendCodeButton, finishButton;
    private EditText codeInput, confirmPasswordInput, newPasswordInput;
    protected EditText mobileInput;
    private TextView timerText;
    private LinearLayout passwordLayout;
    private CountDownTimer countDownTimer;
    /**
     * Resend lockout is 60 s with a 1 s tick. The timer label starts at "60", which is 60000 /
     * 1000.
     */
    private final int countDownMillis = 60000, tickIntervalMillis = 1000;
    protected String mobile = null;

    @Override
    public int getLayoutId() {
        return R.layout.frg_activate_sms_confirm;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTitleResWithBack(R.string.mobile_bind, true);

        sendCodeButton = (Button) findViewById(R.id.get_sms_confirm);
        sendCodeButton.setOnClickListener(this);
        codeInput = (EditText) findViewById(R.id.sms_confirm_input);
        confirmPasswordInput = (EditText) findViewById(R.id.new_passwd_confirm);
        newPasswordInput = (EditText) findViewById(R.id.new_passwd);
        passwordLayout = (LinearLayout) findViewById(R.id.password_confirm_layout);
        // The password confirm block is shown, since saving requires both password entries.
        passwordLayout.setVisibility(View.VISIBLE);

        finishButton = (Button) findViewById(R.id.step1_finish);
        finishButton.setOnClickListener(this);

        timerText = (TextView) findViewById(R.id.time_tick);
        timerText.setText(countDownMillis / 1000 + "");

        mobileInput = (EditText) findViewById(R.id.input_mobile_number);
        finishButton.setText(R.string.save_change);

        newPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Accepts only ASCII letters and digits. On a bad character it drops the last
                // character and moves the cursor to the end, so a paste with a bad character in
                // the middle loses its last character instead of the bad one.
                if (!s.toString().isEmpty()
                        && !s.toString().matches("[A-Za-z0-9]+")) {
                    Toast.makeText(context, R.string.please_input_limit_pwd,
                            Toast.LENGTH_SHORT).show();
                    // setText triggers this watcher again. The shortened text either passes or
                    // gets trimmed once more, so the loop stops at the latest when the field is
                    // empty.
                    newPasswordInput.setText(s.subSequence(0, s.length() - 1));
                    newPasswordInput.setSelection(newPasswordInput.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Same letters-and-digits rule and last-character trimming as the new password
                // field.
                if (!s.toString().isEmpty()
                        && !s.toString().matches("[A-Za-z0-9]+")) {
                    Toast.makeText(context, R.string.please_input_limit_pwd,
                            Toast.LENGTH_SHORT).show();
                    confirmPasswordInput.setText(s.subSequence(0,
                            s.length() - 1));
                    confirmPasswordInput.setSelection(confirmPasswordInput.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The mobile input is shown only when the account has no bound number. This is checked on
     * every resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!UserSessionManager.getInstance().isLoggedIn(context))
            return;

        if (TextUtils.isEmpty(App.getUserInfo().mobile)) {// 无手机号码
            mobileInput.setVisibility(View.VISIBLE);
        } else {// 有手机号码
            mobileInput.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (null != v) {
            int id = v.getId();
            if (id == R.id.get_sms_confirm) {// 获取验证码

                // A null text gives a null mobile; otherwise the text is trimmed before
                // validation.
                mobile =
                        mobileInput.getText() == null ? null : mobileInput
                                .getText().toString().trim();
                requestSmsCode(mobile);
            } else if (id == R.id.step1_finish) {// 保存改变
                // The order of checks is: the code must be non-empty, then the passwords must
                // match and be 6 to 30 characters long. Only then is the binding request sent.
                if (onTapExit()) {
                    String newPassword = newPasswordInput.getText() == null
                            ? ""
                            : newPasswordInput.getText().toString();
                    String confirmPassword =
                            confirmPasswordInput.getText() == null
                                    ? ""
                                    : confirmPasswordInput.getText()
                                    .toString();
                    if (checkPasswords(newPassword, confirmPassword)) {
                        String code =
                                codeInput.getText() == null ? "" : codeInput
                                        .getText().toString();
                        submitBinding(newPassword, code, App.getUserInfo().user_id,
                                mobile);
                    }
                }
            }
        }
    }

    /**
     * Returns false and shows a toast for an empty or malformed number. Otherwise it returns true.
     */
    private boolean validateMobile(String mobile) {
        boolean isValid = false;
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(context, R.string.mobile_number_null,
                    Toast.LENGTH_SHORT).show();
        } else if (!PhoneUtils.isMobileNumber(mobile)) {
            Toast.makeText(context, R.string.please_input_right_mobile,
                    Toast.LENGTH_SHORT).show();
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * 请求验证码
     *
     * @param mobile
     */
    private void requestSmsCode(final String mobile) {
        if (!UserSessionManager.getInstance().isLoggedIn(context)) {
            // 未登录
            return;
        }
        final int userId = App.getUserInfo().user_id;

        // 未绑定，验证手机号码
        if (TextUtils.isEmpty(App.getUserInfo().mobile)) {
            if (!validateMobile(mobile)) {
                return;
            }
        }

        Toast.makeText(context, R.string.sms_confirm_sending,
                Toast.LENGTH_SHORT).show();

        SMSConfirmRequest request = new SMSConfirmRequest();
        request.user_id = userId;
        request.mobile = mobile;
        request.is_audio = 0;

        RequestManager.getInstance().request(context, ApiUrls.SMS_CONFIRM, request,
                SMSConfirmResult.class,
                new ResponseCallback<SMSConfirmResult>() {
                    @Override
                    public void onSuccess(SMSConfirmResult result) {
                        Toast.makeText(
                                context,
                                String.format(
                                        getString(R.string.sms_confirm_send),
                                        result.expires_in / 60),
                                Toast.LENGTH_LONG).show();
                        // The countdown starts only after the server accepts the request, so a
                        // failed send leaves the button enabled.
                        startCountDown();
                    }

                    @Override
                    public void onError(int errorCode, Object msgObj) {
                        Toast.makeText(context,
                                R.string.sms_confirm_send_fail, Toast.LENGTH_SHORT)
                                .show();
                    }
                }, false);
    }

    /**
     * Returns true only if the verification code field is non-empty, and shows a toast otherwise.
     */
    private boolean onTapExit() {
        boolean isValid = true;
        String code = codeInput.getText() == null ? "" : codeInput.getText()
                .toString();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(context, R.string.password_confirm_cant_be_null,
                    Toast.LENGTH_SHORT).show();
            isValid = false;
        }

        return isValid;
    }

    private void startCountDown() {
        // Both enabled and clickable are cleared so the button cannot resend during the 60 s
        // window. onFinish restores both and resets the label to 60.
        sendCodeButton.setEnabled(false);
        sendCodeButton.setClickable(false);
        countDownTimer = new CountDownTimer(countDownMillis,
                tickIntervalMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, using integer division. For example, 59400 ms shows as
                // 59.
                timerText.setText((millisUntilFinished / 1000) + "");
            }

            @Override
            public void onFinish() {
                sendCodeButton.setEnabled(true);
                sendCodeButton.setClickable(true);
                timerText.setText(countDownMillis / 1000 + "");
            }
        }.start();
    }

    private boolean checkPasswords(String newPassword, String confirmPassword) {
        boolean isMatch = false;
        // Both entries must be 6 to 30 characters long, inclusive. The length checks come before
        // the equality check, so a too-short pair reports "too short" even when the two differ.
        if (newPassword.length() >= 6 && confirmPassword.length() >= 6) {
            if (newPassword.length() <= 30 && confirmPassword.length() <= 30) {
                if (!newPassword.equals(confirmPassword)) {
                    Toast.makeText(context, R.string.password_confirm_fail,
                            Toast.LENGTH_SHORT).show();
                } else {
                    isMatch = true;
                }
            } else {
                Toast.makeText(context, R.string.password_too_long,
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, R.string.password_too_short,
                    Toast.LENGTH_SHORT).show();
        }

        return isMatch;
    }

    protected void submitBinding(String newPassword, final String code,
                                 int userId, String mobile) {
        // Re-reads the mobile field at submit time. The parameter is replaced only when it is
        // empty and the field is not.
        this.mobile = mobileInput.getText() == null ? null : mobileInput.getText().toString().trim();
        if (TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(this.mobile)) {
            mobile = this.mobile;
        }

        InitPasswordRequest request = new InitPasswordRequest();
        request.code = code;
        request.user_id = userId;
        request.new_password = newPassword;
        // Both password fields get the same value, since the equality check has already passed.
        request.new_password2 = newPassword;
        request.mobile = mobile;

        RequestManager.getInstance().request(context, ApiUrls.INIT_PASSWORD, request,
                UserInfo.class, new ResponseCallback<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo result) {
                        // Status 2 is the success case. Any other status is shown as a bind
                        // failure.
                        if (result.status == 2) {
                            // 成功后沿用当前用户的风格
                            if (App.getUserInfo() != null) {
                                // The saved user object comes from the server, so the current
                                // style is copied in before saving to keep it across the replace.
                                result.style = App.getUserInfo().style;
                            }
                            UserSessionManager.getInstance().saveUserInfo(context, result);

                            Toast.makeText(context, R.string.bind_mobile_success, Toast.LENGTH_SHORT)
                                    .show();
                            finish();
                        } else {
                            Toast.makeText(context, R.string.bind_mobile_fail, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }

                    @Override
                    public void onError(int errorCode, Object msgObj) {
                        Toast.makeText(context, R.string.bind_mobile_fail, Toast.LENGTH_SHORT)
                                .show();
                    }
                }, false);
    }

    @Override
    public void onDestroy() {
        // Cancels the countdown before teardown, so no tick or finish callback touches this
        // activity's views after it is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }


}
