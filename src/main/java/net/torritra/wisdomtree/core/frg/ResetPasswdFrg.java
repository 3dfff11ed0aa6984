/*
 * Drives a password-reset screen: the user enters a mobile number, requests a verification code by
 * SMS or by voice, types a new password and submits, after which the fragment logs in with the new
 * credentials. Code requests go through sendSmsCode or sendVoiceCode, and on success
 * startCountDown locks both code buttons for sixty seconds; the SMS path also calls showUserRoles
 * to list which client roles the number holds. submitResetPassword validates the inputs,
 * resetPassword posts them, and loginAfterReset caches the session before handing the user to the
 * subclass through onLoginSucceeded; reset errors go to onResetFailed. The shared countDownTimer
 * is cancelled in onDestroy.
 */
package net.torritra.wisdomtree.core.frg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import net.torritra.utils.DeviceUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV3;
import net.torritra.wisdomtree.core.utils.AppUpdateManager;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.FindPasswordSmsRequest;
import net.torritra.wisdomtree.net.bean.FindPasswordSmsResult;
import net.torritra.wisdomtree.net.bean.LoginRequest;
import net.torritra.wisdomtree.net.bean.MobileClientRequest;
import net.torritra.wisdomtree.net.bean.MobileClientResult;
import net.torritra.wisdomtree.net.bean.ResetPasswordRequest;
import net.torritra.wisdomtree.net.bean.ResetPasswordResult;
import net.torritra.wisdomtree.net.bean.UserInfo;
import net.torritra.wisdomtree.net.security.CacheUtils;

public abstract class ResetPasswdFrg extends BaseFrg {
    /**
     * Length passed to the CountDownTimer in startCountDown; with intervalMillis of 1000 the code
     * buttons stay locked for sixty one-second ticks.
     */
    private final int timeoutMillis = 60 * 1000;
    private final int intervalMillis = 1000;
    private final int countDownMillis = 60 * 1000;
    private CountDownTimer countDownTimer;

    protected EditText phoneInput;
    protected EditText codeInput;
    protected EditText passwordInput;

    private TextView getCodeButton;
    private TextView getCodeSpeechButton;
    private TextView resetPasswordTips;

    private ImageView showPasswordIcon;
    protected Button resetButton;
    protected TextView warningTips;
    /**
     * Sent as the type of every code request; initView switches it from 3 to 4 when the fragment
     * receives a parameter bundle. It is public, so subclasses and callers can read or change it
     * before a request is sent.
     */
    public int smsType = 3;
    /**
     * Set to true once initView has filled the phone field from the arguments; this class only
     * writes it and leaves it for subclasses to read.
     */
    protected boolean mobilePrefilled = false;

    @Override
    public int contentView() {
        return R.layout.frg_reset_passwd;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(R.string.reset_password, true);
        showTopBarBottomLine(false);

        phoneInput = (EditText) findViewById(R.id.et_phone);
        codeInput = (EditText) findViewById(R.id.et_code);
        passwordInput = (EditText) findViewById(R.id.et_pwd);

        getCodeButton = (TextView) findViewById(R.id.tv_get_code);
        getCodeSpeechButton = (TextView) findViewById(R.id.tv_get_code_speech);
        showPasswordIcon = (ImageView) findViewById(R.id.iv_show_pwd);
        resetButton = (Button) findViewById(R.id.btn_reset_pwd);
        warningTips = (TextView) findViewById(R.id.tv_warning_tips);
        // The warning text is HTML-formatted, so it is parsed rather than set as plain text;
        // sendSmsCode shows or hides it according to the outcome of the text-code request.
        warningTips.setText(Html.fromHtml(getString(R.string.get_code_error_tips)));

        getCodeSpeechButton.setPaintFlags(getCodeSpeechButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The password field starts in visible-text mode, matching the plaintext icon set next;
        // the iv_show_pwd branch of onClick always switches the mode and the icon together.
        passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        showPasswordIcon.setImageResource(R.drawable.icon_plaintext);

        // A non-null params bean means the caller supplied a mobile number under the key "moblie",
        // spelled exactly as stored; the number is shown and the code type switches to 4.
        BundleParamsBean paramsBean = BundleParamsBean.getParamsBean(getArguments());
        if (paramsBean != null) {
            String mobile = paramsBean.getStrParam("moblie");
            phoneInput.setText(mobile);
            mobilePrefilled = true;
            smsType = 4;
        }
        getCodeButton.setOnClickListener(this);
        getCodeSpeechButton.setOnClickListener(this);
        showPasswordIcon.setOnClickListener(this);
        resetButton.setOnClickListener(this);

        // Kept hidden until showUserRoles finds at least one role for the number.
        resetPasswordTips = (TextView) findViewById(R.id.btn_reset_pwd_tips);
        resetPasswordTips.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        // Each of the two calls checks the mobile number itself, so an invalid number skips both
        // network requests; the role lookup runs alongside the code request and does not wait for
        // it.
        if (i == R.id.tv_get_code) {
            sendSmsCode();
            showUserRoles();
        } else if (i == R.id.tv_get_code_speech) {
            // Here the trimmed number must be exactly 11 characters before the confirmation dialog
            // opens; the voice request itself is sent from the dialog listener's onShow.
            String mobile = phoneInput.getText().toString();
            if (TextUtils.isEmpty(mobile)) {
                Toast.makeText(mContext, R.string.mobile_number_null, Toast.LENGTH_SHORT).show();
            } else if (mobile.trim().length() != 11) {
                Toast.makeText(mContext, R.string.please_input_right_mobile,
                        Toast.LENGTH_SHORT).show();
            } else {
                final YesNoDialogV2 dialogTipsV2 = YesNoDialogV2.newInstance("", getString(R.string.get_sms_code_error_tips), new StateListener() {
                    @Override
                    public void onShow() {
                        sendVoiceCode();
                    }

                    @Override
                    public void onHide() {
                    }
                });
                dialogTipsV2.showDialog(getFragmentManager(), "show_tips");
            }
        } else if (i == R.id.iv_show_pwd) {
            // The input type alone decides the current mode: anything other than visible-password
            // switches to visible, otherwise to masked TYPE_CLASS_TEXT |
            // TYPE_TEXT_VARIATION_PASSWORD, each paired with its icon.
            if (passwordInput.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                showPasswordIcon.setImageResource(R.drawable.icon_plaintext);
            } else {
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                showPasswordIcon.setImageResource(R.drawable.ico_ciphertext);
            }
            // Changing the input type resets the cursor, so it is moved back to the end of any
            // existing text.
            String resultStr = passwordInput.getText().toString();
            if (!TextUtils.isEmpty(resultStr)) {
                passwordInput.setSelection(resultStr.length());
            }
        } else if (i == R.id.btn_reset_pwd) {
            submitResetPassword();
        }

    }

    /**
     * Requests a spoken verification code for the entered number (is_audio 1) with the current
     * smsType. A null result shows a send-failure toast, error_code 10000 shows a dialog built
     * from the result's title and content, and any other result starts the countdown. A request
     * error only closes the loading frame.
     */
    private void sendVoiceCode() {
        final String mobile = phoneInput.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(mContext, R.string.mobile_number_null,
                    Toast.LENGTH_SHORT).show();
        } else if (mobile.trim().length() < 11) {
            Toast.makeText(mContext, R.string.please_input_right_mobile,
                    Toast.LENGTH_SHORT).show();
        } else {
            // 开始获取语音验证码
            showLoadingFrame(LOADING_FRAME_POST);
            FindPasswordSmsRequest fpsRequest = new FindPasswordSmsRequest();
            fpsRequest.mobile = mobile;
            fpsRequest.is_audio = 1;
            fpsRequest.client_type = App.getInstance().getAppType();
            fpsRequest.type = smsType;
            RequestManager.getInstance().request(mContext, ApiUrls.FIND_PASSWORD_SMS, fpsRequest, FindPasswordSmsResult.class, new ResponseCallback<FindPasswordSmsResult>() {

                @Override
                public void onSuccess(FindPasswordSmsResult result) {
                    dismissLoadingFrame();
                    if (result == null) {
                        Toast.makeText(mContext, R.string.sms_confirm_send_fail, Toast.LENGTH_LONG).show();
                    } else if (result.error_code == 10000) {
                        YesNoDialogV3.newInstance(result.title, result.content, "", "我知道了"
                                , Gravity.CENTER
                                , new YesNoDialogV3.ClickListener() {

                                    @Override
                                    public void onNegativeClick() {
                                    }

                                    @Override
                                    public void onPositiveClick() {
                                    }

                                    @Override
                                    public void onClose() {

                                    }
                                }).showDialog(((FragmentActivity) mContext).getSupportFragmentManager(),
                                "wrong_client_dialog");

                    } else {
                        startCountDown();
                    }
                }

                @Override
                public void onError(int errorType, Object errorObj) {
                    dismissLoadingFrame();
                }
            });

        }
    }

    /**
     * Locks both code buttons and greys the voice link, then ticks once a second and writes the
     * remaining seconds into the text-code button; onFinish restores clickability, colour, text
     * size, background and label. The timer is kept in countDownTimer so that onDestroy can cancel
     * it.
     */
    private void startCountDown() {
        getCodeSpeechButton.setClickable(false);
        getCodeSpeechButton
                .setTextColor(getResources().getColor(R.color.color_999999));
        getCodeButton.setEnabled(false);
        getCodeButton.setClickable(false);
        countDownTimer = new CountDownTimer(timeoutMillis, intervalMillis) {

            public void onTick(long millisUntilFinished) {
                // Ticks can arrive after the fragment is detached, when getString would fail, so
                // the label is updated only while the fragment is attached.
                if (isAdded()) {
                    // Integer division truncates: a tick at 59999 ms remaining shows 59, and one
                    // at 1500 ms shows 1.
                    String countStr = String.format(getString(R.string.login_get_sms_confirmation_time_tick), millisUntilFinished / 1000 + "");
                    getCodeButton.setText(countStr);
                }
            }

            public void onFinish() {
                // onFinish may run after the fragment is detached, when getResources or getString
                // can throw; the catch keeps that from escaping the timer callback.
                try {
                    getCodeSpeechButton.setClickable(true);
                    getCodeSpeechButton.setTextColor(getResources().getColor(R.color.color_28d19d));
                    getCodeButton.setEnabled(true);
                    getCodeButton.setClickable(true);
                    getCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    getCodeButton.setBackgroundResource(R.drawable.bg_btn_color_ffbe16);
                    getCodeButton.setText(getString(R.string.get_mar));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * 发送短信
     */
    private void sendSmsCode() {
        // Text-code request, the counterpart of sendVoiceCode with is_audio 0. showFailMsg is
        // false, so failures are reported here by showing warningTips rather than by the request
        // layer.
        final String mobile = phoneInput.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(mContext, R.string.mobile_number_null,
                    Toast.LENGTH_SHORT).show();
        } else if (mobile.trim().length() < 11) {
            Toast.makeText(mContext, R.string.please_input_right_mobile,
                    Toast.LENGTH_SHORT).show();
        } else {
            // 开始获取短信
            showLoadingFrame(LOADING_FRAME_POST);

            FindPasswordSmsRequest fpsRequest = new FindPasswordSmsRequest();
            fpsRequest.mobile = mobile;
            fpsRequest.is_audio = 0;
            fpsRequest.client_type = App.getInstance().getAppType();
            fpsRequest.type = smsType;
            fpsRequest.showFailMsg = false;
            RequestManager.getInstance().request(mContext, ApiUrls.FIND_PASSWORD_SMS, fpsRequest, FindPasswordSmsResult.class, new ResponseCallback<FindPasswordSmsResult>() {

                @Override
                public void onSuccess(FindPasswordSmsResult result) {
                    dismissLoadingFrame();
                    // warningTips is shown for a null result or a non-empty error string and
                    // hidden otherwise, so a later successful request clears an earlier warning.
                    warningTips.setVisibility(result == null || !TextUtils.isEmpty(result.error) ? View.VISIBLE : View.GONE);
                    if (result == null || !TextUtils.isEmpty(result.error)) {
                        return;
                    } else if (result.error_code == 10000) {
                        YesNoDialogV3.newInstance(result.title, result.content, "", "我知道了"
                                , Gravity.CENTER
                                , new YesNoDialogV3.ClickListener() {

                                    @Override
                                    public void onNegativeClick() {
                                    }

                                    @Override
                                    public void onPositiveClick() {
                                    }

                                    @Override
                                    public void onClose() {

                                    }
                                }).showDialog(((FragmentActivity) mContext).getSupportFragmentManager(),
                                "wrong_client_dialog");

                    } else {
                        // expires_in is divided by 60 for the message: 300 gives 5, and integer
                        // division drops any remainder, so 90 gives 1.
                        Toast.makeText(mContext, String.format(getString(R.string.sms_confirm_send),
                                result.expires_in / 60), Toast.LENGTH_LONG).show();
                        startCountDown();

                    }

                }

                @Override
                public void onError(int errorType, Object errorObj) {
                    dismissLoadingFrame();
                    warningTips.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Looks up which client roles the mobile number has and shows them in resetPasswordTips when
     * any flag equals 1. Each matching role label is appended with a trailing space, the text is
     * split on spaces and the pieces are rejoined with "、"; for example, the parent and president
     * flags give two labels joined by one separator. With no matching flag the builder stays
     * empty, user_role stays null and the tips keep their current state; a request error hides
     * them.
     */
    public void showUserRoles() {
        final String mobile = phoneInput.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(mContext, R.string.mobile_number_null, Toast.LENGTH_SHORT).show();
        } else if (mobile.trim().length() < 11) {
            Toast.makeText(mContext, R.string.please_input_right_mobile, Toast.LENGTH_SHORT).show();
        } else {
            MobileClientRequest request = new MobileClientRequest();
            request.mobile = mobile;
            RequestManager.getInstance().request(mContext, ApiUrls.MOBILE_CLIENT, request, MobileClientResult.class, new ResponseCallback<MobileClientResult>() {
                @Override
                public void onSuccess(MobileClientResult result) {
                    if (result != null) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(result.data.is_parent != 1 ? "" : "家长端 ");
                        sb.append(result.data.is_teacher != 1 ? "" : "教师端 ");
                        sb.append(result.data.is_president != 1 ? "" : "园长端 ");
                        String[] user_role = null;
                        // split drops the trailing empty string left by the last space, so the
                        // array holds exactly the matched labels.
                        if (sb.length() != 0 && sb.toString().contains(" ")) {
                            user_role = sb.toString().split(" ");
                        }
                        if (user_role != null) {
                            StringBuilder roles = new StringBuilder();
                            for (int i = 0; i < user_role.length; i++) {
                                roles.append(user_role[i].trim());
                                if (i != user_role.length - 1) {
                                    roles.append("、");
                                }
                            }

                            resetPasswordTips.setVisibility(View.VISIBLE);
                            resetPasswordTips.setText(getResources().getString(R.string.reset_password_tips, roles.toString()));
                        }
                    }
                }

                @Override
                public void onError(int errorType, Object errorObj) {
                    resetPasswordTips.setVisibility(View.GONE);
                }
            });

        }
    }

    /**
     * 校验输入并重置密码
     */
    private void submitResetPassword() {
        // Checks run in a fixed order and only the first failure is reported: empty number, number
        // shorter than 11 after trimming, empty code, then password length. A password of 1 to 5
        // characters is too short, one over 30 is too long, 6 to 30 proceeds to resetPassword, and
        // an empty password falls to the final branch. For example, "abc12" is rejected as too
        // short, and a 31-character password as too long.
        final String mobileStr = phoneInput.getText().toString();
        final String codeStr = codeInput.getText().toString();
        final String passwordStr = passwordInput.getText().toString();
        if (TextUtils.isEmpty(mobileStr)) {
            Toast.makeText(mContext, R.string.mobile_number_null,
                    Toast.LENGTH_SHORT).show();
        } else if (mobileStr.trim().length() < 11) {
            Toast.makeText(mContext, R.string.please_input_right_mobile,
                    Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(codeStr)) {
            Toast.makeText(mContext, R.string.please_input_sms_number,
                    Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(passwordStr)
                && passwordStr.length() < 6) {
            Toast.makeText(getActivity(), R.string.password_too_short,
                    Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(passwordStr)
                && passwordStr.length() > 30) {
            Toast.makeText(getActivity(), R.string.password_too_long,
                    Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(passwordStr)
                && passwordStr.length() >= 6) {
            resetPassword(codeStr, mobileStr, passwordStr);
        } else {
            Toast.makeText(mContext, R.string.password_cant_be_null,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the code, the number and the new password. On success it shows a toast and logs in
     * with the same number and password, so the user does not type them again; on error it
     * dismisses the loading frame and calls onResetFailed.
     */
    private void resetPassword(final String smsNumber, final String mobile, final String passwd) {
        showLoadingFrame(ResetPasswdFrg.this.LOADING_FRAME_POST);
        final ResetPasswordRequest resetPasswordPoint = new ResetPasswordRequest();
        resetPasswordPoint.code = smsNumber;
        resetPasswordPoint.mobile = mobile;
        resetPasswordPoint.new_password = passwd;

        RequestManager.getInstance().request(mContext, ApiUrls.RESET_PASSWORD, resetPasswordPoint,
                ResetPasswordResult.class, new ResponseCallback<ResetPasswordResult>() {
                    @Override
                    public void onSuccess(ResetPasswordResult result) {
                        dismissLoadingFrame();
                        Toast.makeText(mContext, R.string.reset_password_success,
                                Toast.LENGTH_SHORT).show();

                        loginAfterReset(mobile, passwd);

                    }

                    @Override
                    public void onError(int errorType, Object errorObj) {
                        dismissLoadingFrame();
                        onResetFailed();
                    }
                });
    }

    /**
     * Subclass hook, run after the reset request reports an error and the loading frame is
     * dismissed.
     */
    public abstract void onResetFailed();

    /**
     * Logs in by password (loginType 0), sending the app type and version code. error_code 9527
     * routes to showWrongVersionDialog with the returned url, and a non-null mandatory field hands
     * control to AppUpdateManager. Only otherwise are the password, username, token, login type
     * and school name cached, the user saved to the session and onLoginSucceeded called. Errors
     * only dismiss the loading frame.
     */
    public void loginAfterReset(final String phoneNumber, final String pwd) {
        showLoadingFrame(LOADING_FRAME_POST);
        final LoginRequest params = new LoginRequest();
        params.loginType = 0;
        params.username = phoneNumber;
        params.password = pwd;
        params.client_type = App.getInstance().getAppType();
        params.versionCode = DeviceUtils.getVersionCode(mContext);

        RequestManager.getInstance().request(getActivity(), ApiUrls.LOGIN,
                params, UserInfo.class, new ResponseCallback<UserInfo>() {
                    @Override
                    public void onSuccess(final UserInfo user) {
                        dismissLoadingFrame();
                        if (user.error_code == 9527) {
                            showWrongVersionDialog(user.error, user.url_9527);
                        } else if (user.mandatory != null) {
                            // The pending update is stored in a static field before checkUpdate
                            // runs, so the update manager can read it.
                            AppUpdateManager.pendingMandatory = user.mandatory;
                            AppUpdateManager.checkUpdate(((Activity) mContext), getFragmentManager());
                        } else {
                            CacheUtils.putString(mContext, "upass",
                                    pwd);
                            CacheUtils.putString(mContext, "uname",
                                    phoneNumber);
                            CacheUtils.putString(mContext, "token_id",
                                    user.token_id);

                            CacheUtils.putInt(mContext, "login_type", 0);
                            CacheUtils.saveString(mContext, "school_name", user.school_name);

                            UserSessionManager.getInstance().saveUserInfo(mContext, user);

                            onLoginSucceeded(user);
                        }
                    }

                    @Override
                    public void onError(int errorType, Object errorObj) {
                        dismissLoadingFrame();
                    }
                });
    }

    /**
     * Subclass hook that receives the logged-in user after the credentials and session have been
     * stored.
     */
    public abstract void onLoginSucceeded(UserInfo user);

    /**
     * The listener's onShow dismisses the dialog and opens url with ACTION_VIEW, while onHide only
     * dismisses it; the url comes straight from the login result.
     */
    private void showWrongVersionDialog(final String errorHint, final String url) {
        final YesNoDialogV2 dialog = YesNoDialogV2.newInstanceWithButtons(getString(R.string.login_tips_wrong_version),
                errorHint, null, getString(R.string.login_tips_wrong_version_download));
        dialog.setListener(new StateListener() {
            @Override
            public void onShow() {
                dialog.dismissDialog();
                Intent data = new Intent();
                Uri uri = Uri.parse(url);
                data.setAction(Intent.ACTION_VIEW);
                data.setData(uri);
                startActivity(data);
            }

            @Override
            public void onHide() {
                dialog.dismissDialog();
            }
        });

        dialog.showDialog(getFragmentManager(), "login_wrong_version");
    }

    @Override
    public void onDestroy() {
        // Cancelling stops pending ticks and onFinish from touching the views after destruction;
        // the timer is null if startCountDown never ran.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        super.onDestroy();
    }
}
