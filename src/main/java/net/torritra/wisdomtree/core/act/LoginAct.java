/*
 * An abstract login screen that signs a user in either with phone number and password or with
 * phone number and an SMS/voice verification code, and leaves what happens after a successful
 * login to subclasses through handleLoginResult and onTapExit. initViews wires the input watchers,
 * the keyboard-driven logo animation and the click handlers, and prefills cached credentials.
 * Input watchers keep the login button's look in step with the inputs, and onClick routes taps to
 * doLogin, sendVerificationCode or mode switching. doLogin needs a 32-character "secret_key" in
 * the cache; if it is missing, requestSecretKey is offered first. On success, doLogin persists the
 * session to CacheUtils and UserSessionManager. The countdown fields and smsSendCount are shared
 * between sendVerificationCode, startCountDown and updateLoginButtonState.
 */
package net.torritra.wisdomtree.core.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.animation.AnimatorGroup;
import com.lib.animation.PropertyAnimator;

import net.torritra.utils.DeviceUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.attendance.AttendanceTypeChecker;
import net.torritra.wisdomtree.core.attendance.bean.GetLoginTypeRequest;
import net.torritra.wisdomtree.core.attendance.bean.GetLoginTypeResult;
import net.torritra.wisdomtree.core.attendance.bean.SendVerificationCodeRequest;
import net.torritra.wisdomtree.core.attendance.bean.SendVerificationCodeResult;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.LoadingAdManager;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV3;
import net.torritra.wisdomtree.core.net.error.AnnouncementManager;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.AppUpdateManager;
import net.torritra.wisdomtree.core.utils.ClickThrottle;
import net.torritra.wisdomtree.core.utils.SensitiveWordManager;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.utils.alipush.AliPushManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.config.AppConfig;
import net.torritra.wisdomtree.net.bean.LoginRequest;
import net.torritra.wisdomtree.net.bean.MeiQiaResult;
import net.torritra.wisdomtree.net.bean.SecretKeyResult;
import net.torritra.wisdomtree.net.bean.SecretRequest;
import net.torritra.wisdomtree.net.bean.UserInfo;
import net.torritra.wisdomtree.net.security.CacheUtils;

public abstract class LoginAct extends BaseFragAct {
    /**
     * Tag passed to LogUtils2 for the debug lines written after a login and after a secret key
     * request.
     */
    private static final String LOG_TAG = LoginAct.class.getSimpleName();
    public EditText phoneInput;
    public EditText passwordInput;
    public ImageView cleanPhoneIcon;
    public ImageView showPwdIcon;
    public EditText codeInput;
    private View loginButton;
    private View codeLoginView;
    private View pwdLoginView;
    private TextView forgetPasswordView;
    private TextView getCodeView;
    private TextView customerView;
    private TextView changeTypeView;
    private TextView userTypeView;
    private ImageView logoView;
    private LinearLayout testLayout;
    private Button switchButton;
    private TextView environmentText;
    private ScrollView scrollView;
    /**
     * Counts responses carrying error_code 20202 in this activity instance; it is reset only when
     * the find-password dialog's positive button is tapped.
     */
    private int wrongPwdCount = 0;
    private boolean loginFlag = false;
    /**
     * Height change of the scroll view seen when the keyboard last opened, or 0 after it closed;
     * onStop reads it to decide whether to hide the keyboard.
     */
    private int keyboardHeight;
    private int screenHeight = 0;//屏幕高度
    /**
     * One third of the screen height; a layout height change larger than this is treated as the
     * soft keyboard opening or closing.
     */
    private int keyboardThreshold = 0;//弹出软件盘的阈值
    /**
     * UI login mode: 1 means password login, 2 means verification-code login. It starts from the
     * cached "login_type_next" value and is flipped by the change_type view.
     */
    private int loginType = 1;
    /**
     * Value sent as sendType: 1 for the first two code requests, 2 once smsSendCount reaches 2.
     */
    private int sendType = 1;
    /**
     * Successful code sends in this activity instance; sendVerificationCode and the countdown
     * label both branch on it reaching 2.
     */
    private int smsSendCount = 0;
    /**
     * 60 s countdown with a 1 s tick, so the get-code view shows about 60 descending values before
     * it is re-enabled.
     */
    private final int COUNT_DOWN_MILLIS = 60000;
    private final int COUNT_DOWN_TICK_MILLIS = 1000;
    private CountDownTimer countDownTimer;
    /**
     * True between startCountDown and onFinish; it stops updateLoginButtonState from recolouring
     * the get-code view while the timer text is showing.
     */
    private boolean isCountingDown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the cached verification code on every creation; it is written again only after a
        // successful code login.
        CacheUtils.putString(context, "LOGIN_CODE", "");
        initViews();
    }

    /**
     * Finds and wires every view, restores cached credentials and the last login mode, and fires a
     * request whose result only updates the cached mode for the next creation. It must run after
     * super.onCreate so the layout and the inherited context are available.
     */
    private void initViews() {
        Display display = getWindowManager().getDefaultDisplay();
        screenHeight = display.getHeight();
        // Example: a 1920 px screen gives a threshold of 640 px.
        keyboardThreshold = screenHeight / 3;
        loginButton = findViewById(R.id.btn_login);
        userTypeView = (TextView) findViewById(R.id.user_type);
        // App type 2 and 3 get their own role label and colour; any other type keeps the layout's
        // default text.
        if (App.getAppType() == 2) {
            userTypeView.setText(getResources().getString(R.string.login_teacher));
            userTypeView.setTextColor(context.getResources().getColor(R.color.color_ff6666));
        } else if (App.getAppType() == 3) {
            userTypeView.setText(getResources().getString(R.string.login_master));
            userTypeView.setTextColor(context.getResources().getColor(R.color.color_4cabfc));
        }
        codeLoginView = findViewById(R.id.login_code_view);
        pwdLoginView = findViewById(R.id.login_pwd_view);
        phoneInput = (EditText) findViewById(R.id.et_mobile);
        passwordInput = (EditText) findViewById(R.id.et_password);
        codeInput = (EditText) findViewById(R.id.et_code);
        customerView = (TextView) findViewById(R.id.tv_customer);
        changeTypeView = (TextView) findViewById(R.id.change_type);
        showPwdIcon = (ImageView) findViewById(R.id.iv_show_pwd);
        cleanPhoneIcon = (ImageView) findViewById(R.id.iv_clean_phone);
        forgetPasswordView = (TextView) findViewById(R.id.forget_password);
        getCodeView = (TextView) findViewById(R.id.get_code);
        testLayout = (LinearLayout) findViewById(R.id.ll_test);
        environmentText = (TextView) findViewById(R.id.tv_now_environment);
        switchButton = (Button) findViewById(R.id.btn_switch);
        switchButton.setFocusable(true);
        switchButton.setOnClickListener(this);
        cleanPhoneIcon.setOnClickListener(this);
        showPwdIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        customerView.setOnClickListener(this);
        changeTypeView.setOnClickListener(this);
        // The "remeber" flag defaults to true when it was never stored, so cached username and
        // password are prefilled unless it was explicitly saved as false.
        boolean rememeber_pass = CacheUtils.getBoolean(context, "remeber", true);
        logoView = (ImageView) findViewById(R.id.logo);
        if (rememeber_pass) {
            String lastUname = CacheUtils.getString(context, "uname");
            phoneInput.setText(lastUname);
            String lastUpass = CacheUtils.getString(context, "upass");
            passwordInput.setText(lastUpass);
        }
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear icon as soon as text appears and hides it when the field becomes
                // empty, then refreshes the login button look.
                if (!TextUtils.isEmpty(s) && cleanPhoneIcon.getVisibility() == View.GONE) {
                    cleanPhoneIcon.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(s)) {
                    cleanPhoneIcon.setVisibility(View.GONE);
                }
                updateLoginButtonState();
            }
        });
        // The username is set again after the watcher is attached, so the watcher runs for the
        // cached value as well.
        String lastUname = CacheUtils.getString(context, "uname");
        if (!TextUtils.isEmpty(lastUname)) {
            phoneInput.setText(lastUname);
            cleanPhoneIcon.setVisibility(View.VISIBLE);
        }
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButtonState();
                // Only ASCII letters and digits are accepted. On a mismatch the last character of
                // the text is removed, which is the offending one when typing at the end. The
                // delete re-triggers this watcher with the shorter text.
                if (!s.toString().isEmpty() && !s.toString()
                        .matches("[A-Za-z0-9]+")) {
                    String stringBeforeEdit = s.toString();
                    Toast.makeText(LoginAct.this.context, R.string.please_input_limit_pwd,
                            Toast.LENGTH_SHORT).show();
                    // Only the final character is removed, so text that becomes invalid elsewhere,
                    // such as a pasted string, is trimmed by one character per pass.
                    s.delete(stringBeforeEdit.length() - 1, stringBeforeEdit.length());
                    passwordInput.setSelection(s.length());
                }
            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButtonState();
            }
        });
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        // Consuming every touch stops the user from scrolling; the view moves only through the
        // smoothScrollTo calls below.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true; // 禁止滚动
            }
        });
        scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Both bottoms must be non-zero so the first layout pass is ignored. Example with
                // threshold 640: bottom dropping from 1800 to 900 is a 900 px shrink, so the
                // keyboard counts as opened and the logo rises by 900 - 640 = 260 px.
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyboardThreshold) {
                    // Posting with zero delay queues the scroll behind the current layout pass, so
                    // getHeight reflects the resized view.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.smoothScrollTo(0, scrollView.getHeight());
                        }
                    }, 0);
                    animateUp(logoView, oldBottom - bottom - keyboardThreshold);
                    userTypeView.setVisibility(View.INVISIBLE);
                    keyboardHeight = oldBottom - bottom;
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyboardThreshold) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.smoothScrollTo(0, scrollView.getHeight());
                        }
                    }, 0);
                    animateDown(logoView, bottom - oldBottom - keyboardThreshold);
                    userTypeView.setVisibility(View.VISIBLE);
                    keyboardHeight = 0;
                }
            }
        });
        // The cached mode defaults to 1 (password). The server call below only rewrites the cache,
        // so a changed mode shows on the next creation, not on this screen.
        loginType = CacheUtils.getInt(context, "login_type_next", 1);
        refreshLoginTypeView();
        GetLoginTypeRequest getLoginTypeRequest = new GetLoginTypeRequest();
        getLoginTypeRequest.client_type = App.getAppType();
        RequestManager.getInstance().request(context, ApiUrls.GET_LOGIN_TYPE_URL, getLoginTypeRequest, GetLoginTypeResult.class, new ResponseCallback<GetLoginTypeResult>() {
            @Override
            public void onSuccess(GetLoginTypeResult getLoginTypeResult) throws Exception {
                // The cache is updated only when the result code is the string "000"; any other
                // result leaves the stored mode unchanged.
                if (getLoginTypeResult != null && "000".equals(getLoginTypeResult.code)) {
                    CacheUtils.putInt(context, "login_type_next", getLoginTypeResult.data);
                }
            }

            @Override
            public void onError(int errorType, Object msg) {
                // A failure is only acknowledged by dismissing the loading state; the cached mode
                // stays as it was.
                dismissLoading();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        SCHelperUtil.getInstance().track_app_browse(context, "登录首页", "登录", "", "", "");
        // The environment switcher row shows only in test builds, and the label is refreshed on
        // each resume so a change made in ChoiceEnvironmentAct shows on return.
        if (AppConfig.isTestEnvironment) {
            testLayout.setVisibility(View.VISIBLE);
            environmentText.setText("当前环境：" + ChoiceEnvironmentAct.getEnvironmentName(ChoiceEnvironmentAct.currentEnvironment));
        } else {
            testLayout.setVisibility(View.GONE);
        }
    }

    //上滑动画
    public void animateUp(View headerView, float pixea) {
        // The pivot is the bottom centre, so the logo shrinks to half size towards its bottom edge
        // while it moves up by pixea pixels. All three animations share one 200 ms set.
        headerView.setPivotY(headerView.getHeight());
        headerView.setPivotX(headerView.getWidth() / 2);
        AnimatorGroup set = new AnimatorGroup();
        PropertyAnimator scaleX = PropertyAnimator.ofFloat(headerView, "scaleX", new float[]{1F, 0.5F});
        PropertyAnimator scaleY = PropertyAnimator.ofFloat(headerView, "scaleY", new float[]{1F, 0.5F});
        PropertyAnimator yAnim = PropertyAnimator.ofFloat(headerView, "translationY", new float[]{0, -pixea});
        set.play(yAnim).with(scaleX);
        set.play(scaleX).with(scaleY);
        set.setDuration(200);
        set.start();
    }

    //下滑动画
    public void animateDown(final View headerView, float pixea) {
        // Reverses animateUp: scale goes back from 0.5 to 1. The translation starts from the
        // current offset and returns to 0, so it undoes whatever offset is present.
        headerView.setPivotY(headerView.getHeight());
        headerView.setPivotX(headerView.getWidth() / 2);
        AnimatorGroup set = new AnimatorGroup();
        PropertyAnimator scaleX = PropertyAnimator.ofFloat(headerView, "scaleX", new float[]{0.5F, 1F});
        PropertyAnimator scaleY = PropertyAnimator.ofFloat(headerView, "scaleY", new float[]{0.5F, 1F});
        PropertyAnimator yAnim = PropertyAnimator.ofFloat(headerView, "translationY", new float[]{headerView.getTranslationY(), 0});
        set.play(yAnim).with(scaleX);
        set.play(scaleX).with(scaleY);
        set.setDuration(200);
        set.start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.btn_login) {
            // Login needs a phone field of exactly 11 characters, a non-empty password or code for
            // the current mode, and a tap that ClickThrottle does not treat as too fast. Otherwise
            // the tap is silently ignored.
            if (!ClickThrottle.isFastClick() && phoneInput.getText().toString().length() == 11) {
                if (loginType == 1) {
                    if (0 != passwordInput.getText().toString().length()) {
                        SCHelperUtil.getInstance().trackClickWithTitleType(context, "登录", "登录", "登录首页");
                        doLogin();
                    }
                } else if (loginType == 2) {
                    if (0 != codeInput.getText().toString().length()) {
                        SCHelperUtil.getInstance().trackClickWithTitleType(context, "登录", "登录", "登录首页");
                        doLogin();
                    }
                }
            }
        } else if (i == R.id.iv_show_pwd) {
            // Toggles between visible and masked password input and swaps the eye icon to match.
            if (passwordInput.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                showPwdIcon.setImageResource(R.drawable.icon_plaintext);
            } else {
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                showPwdIcon.setImageResource(R.drawable.ico_ciphertext);
            }
            // 切换后将EditText光标置于末尾
            CharSequence charSequence = passwordInput.getText().toString();
            if (!TextUtils.isEmpty(charSequence)) {
                passwordInput.setSelection(charSequence.length());
            }
        } else if (i == R.id.iv_clean_phone) {
            phoneInput.setText("");
        } else if (i == R.id.forget_password) {
            // The forget-password link reuses the abstract onTapExit, the same hook that the
            // find-password dialog calls.
            onTapExit();
        } else if (i == R.id.get_code) {
            // A code is requested only for an 11-character phone field; sendVerificationCode
            // checks the trimmed length again.
            if (phoneInput.getText().toString().length() == 11) {
                sendVerificationCode();
            }
        } else if (i == R.id.tv_customer) {
            TabStatManager.getInstance().logEvent("DengLu-0-DengLu-LianXiKeFu", "click");
            // Opens the customer-service page in WebViewDetailAct only when the config callback
            // returns a non-empty URL; otherwise the tap has no visible effect.
            SensitiveWordManager.getInstance().requestMeiQiaConfig(
                    context,
                    new SensitiveWordManager.MeiQiaCallback() {
                        @Override
                        public void onResult(MeiQiaResult result) {
                            if (result != null && !TextUtils.isEmpty(result.meiqia_url)) {
                                BundleParamsBean bundleParamsBean = new BundleParamsBean();
                                bundleParamsBean.addParam("web_url", result.meiqia_url)
                                        .addParam("type", 2);
                                ActivityNavigator.startActivityWithParams(context, WebViewDetailAct.class, bundleParamsBean);
                            }
                        }
                    });
        } else if (i == R.id.btn_switch) {
            // Opens the environment chooser with "iform" 0; only the test-environment row shown in
            // onResume exposes this button.
            BundleParamsBean paramsBean = new BundleParamsBean();
            paramsBean.addParam("iform", 0);
            ActivityNavigator.startActivityWithParams(context, ChoiceEnvironmentAct.class, paramsBean);
        } else if (i == R.id.change_type) {
            if (!ClickThrottle.isFastClick()) {
                if (loginType == 1) {
                    // The analytics label is picked from the mode before the toggle below flips
                    // it.
                    SCHelperUtil.getInstance().trackClickWithTitleType(context, "登录", "密码登录", "登录首页");
                } else {
                    SCHelperUtil.getInstance().trackClickWithTitleType(context, "登录", "验证码登录", "登录首页");
                }
                loginType = loginType == 1 ? 2 : 1;
                refreshLoginTypeView();
            }

        }
    }

    /**
     * Refreshes the button look first, then shows exactly one of the password or code panels. The
     * forget-password link becomes INVISIBLE rather than GONE in code mode, so it keeps its space
     * in the layout.
     */
    private void refreshLoginTypeView() {
        updateLoginButtonState();
        if (loginType == 1) {
            forgetPasswordView.setVisibility(View.VISIBLE);
            changeTypeView.setText("手机快捷登录");
            pwdLoginView.setVisibility(View.VISIBLE);
            codeLoginView.setVisibility(View.GONE);
        } else if (loginType == 2) {
            forgetPasswordView.setVisibility(View.INVISIBLE);
            changeTypeView.setText("密码登录");
            pwdLoginView.setVisibility(View.GONE);
            codeLoginView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds and posts the login request for the current mode. The existing session is cleared
     * first, without a further flag, so a failed attempt leaves the user logged out. The loading
     * state starts just before the request and is dismissed in both callbacks.
     */
    private void doLogin() {
        UserSessionManager.getInstance().logout(context, false);
        String uername = "";
        String password = "";
        if (phoneInput.getText() != null) {
            uername = phoneInput.getText().toString();
        }

        // In code mode the code is carried in the same local as the password, so the emptiness
        // check and the later caching treat both alike.
        if (loginType == 1) {
            if (passwordInput.getText() != null) {
                password = passwordInput.getText().toString();
            }
        } else {
            if (codeInput.getText() != null) {
                password = codeInput.getText().toString();
            }
        }

        if (TextUtils.isEmpty(uername)) {
            Toast.makeText(getBaseContext(), R.string.login_user_null, Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(password)) {
            if (loginType == 1) {
                Toast.makeText(getBaseContext(), R.string.login_pwd_null, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getBaseContext(), "请您填写验证码", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // The request cannot go out without a 32-character key read from "secret_key". Otherwise
        // the retry dialog is offered and this tap ends; after a key is fetched, the user must tap
        // login again.
        String signKey = CacheUtils.readString(context, "secret_key");
        if (TextUtils.isEmpty(signKey) || signKey.length() != 32) {
            showSecretKeyRetryDialog();
            return;
        }
        LoginRequest mRequste = new LoginRequest();
        mRequste.action = "click";
        mRequste.username = uername;
        mRequste.client_type = App.getInstance().getAppType();
        mRequste.versionCode = DeviceUtils.getVersionCode(context);
        // UI mode 1 is sent as request loginType 0 with the password field, and UI mode 2 is sent
        // as loginType 2 with verificationCode.
        if (loginType == 1) {
            mRequste.password = password;
            mRequste.loginType = 0;
        } else if (loginType == 2) {
            mRequste.verificationCode = password;
            mRequste.loginType = 2;
        }
        mRequste.targetUrl = ApiUrls.LOGIN_URL;
        setLoadingState(contentState);
        final String finalPassword = password;
        final String finalUerName = uername;
        RequestManager.getInstance().post(this, mRequste, new ResponseCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo result) {
                dismissLoading();
                if (result != null) {
                    // Branches on the server error_code. 9527 opens the download dialog with the
                    // returned URL. 10000 shows an informational dialog. 20202 is handled through
                    // wrongPwdCount. 0 continues the login. Any other code is dropped after the
                    // loading state is dismissed.
                    if (result.error_code == 9527) {
                        showWrongVersionDialog(result.error, result.url_9527);
                    } else if (result.error_code == 10000) {
                        YesNoDialogV3.newInstance(result.title, result.content, "", "我知道了",
                                Gravity.CENTER, new YesNoDialogV3.ClickListener() {
                                    @Override
                                    public void onPositiveClick() {
                                    }

                                    @Override
                                    public void onNegativeClick() {
                                    }

                                    @Override
                                    public void onClose() {
                                    }
                                }).showDialog(getSupportFragmentManager(), "wrong_client_dialog");
                    } else if (result.error_code == 20202) {
                        // The first 20202 response reveals the typed password and shows a toast.
                        // From the second one on, a dialog appears whose positive button resets
                        // the counter and calls onTapExit.
                        wrongPwdCount++;
                        if (wrongPwdCount > 1) {
                            YesNoDialogV3.newInstance(result.title, result.content, "取消", "找回密码", Gravity.CENTER,
                                    new YesNoDialogV3.ClickListener() {
                                        @Override
                                        public void onPositiveClick() {
                                            wrongPwdCount = 0;
                                            onTapExit();
                                        }

                                        @Override
                                        public void onNegativeClick() {
                                        }

                                        @Override
                                        public void onClose() {
                                        }
                                    }).showDialog(getSupportFragmentManager(), "find_password_dialog");
                        } else {
                            passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            showPwdIcon.setImageResource(R.drawable.icon_plaintext);
                            Toast.makeText(LoginAct.this, result.title, Toast.LENGTH_SHORT).show();
                        }
                    } else if (result.error_code == 0) {
                        // A pending mandatory update takes priority: AppUpdateManager is started,
                        // and nothing is cached or saved, so the user is not logged in on this
                        // path.
                        if (result.mandatory != null) {
                            AppUpdateManager.pendingMandatory = result.mandatory;
                            AppUpdateManager.checkUpdate((Activity) context, getSupportFragmentManager());
                        } else {
                            // Both modes cache "login_type" 3 and the token. Password mode also
                            // stores the password under "upass", which initViews prefills next
                            // time, while code mode stores the code under "LOGIN_CODE".
                            if (loginType == 1) {
                                CacheUtils.putString(context, "upass", finalPassword);
                                CacheUtils.putInt(context, "login_type", 3);
                                CacheUtils.putString(context, "token_id", result.token_id);
                            } else if (loginType == 2) {
                                CacheUtils.putInt(context, "login_type", 3);
                                CacheUtils.putString(context, "token_id", result.token_id);
                                CacheUtils.putString(context, "LOGIN_CODE", finalPassword);
                            }
                            CacheUtils.putString(context, "uname", finalUerName);
                            CacheUtils.saveString(context, "school_name", result.school_name);
                            LogUtils2.debug(true, LOG_TAG, "----------------------" + result.school_name);
                            UserSessionManager.getInstance().saveUserInfo(context, result);

                            // Accounts with isMultiGroup 1 are saved whole as "super_user_info"
                            // and skip the attendance check, ad request and push binding below,
                            // leaving the next step to handleLoginResult.
                            if (result.isMultiGroup == 1) {
                                CacheUtils.saveObject(context, "super_user_info", result);
                            } else {
                                AttendanceTypeChecker.checkAttendanceType(context, result);
                            }
                            // The subclass decides whether this activity closes; finish is called
                            // only when it returns true.
                            boolean isFinish = handleLoginResult(result, context);
                            if (result.isMultiGroup != 1) {
                                if (App.getAppType() == 1) {
                                    LoadingAdManager.getInstance().requestAds(context, App.getAppType(), 1, "", "");
                                } else {
                                    LoadingAdManager.getInstance().requestStartAds(context);
                                }

                                // The user is bound to push only when the push manager reports
                                // that it is initialised; otherwise binding is skipped.
                                if (AliPushManager.getInstance().initialized) {
                                    AliPushManager.getInstance().bindUser(result, context, true);
                                }
                            }
                            if (isFinish) {
                                finish();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(int errorType, Object msg) {
                dismissLoading();
                // Activity.isDestroyed exists only from API 17, so older devices check the support
                // FragmentManager instead. Either way, no announcement is requested for errorType
                // 20201 or after the screen has gone away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (errorType != 20201 && !isDestroyed() && !isFinishing()) {
                        AnnouncementManager
                                .getInstance(context, getSupportFragmentManager())
                                .requestAnnouncement(finalUerName, 1);
                    }
                } else {
                    if (errorType != 20201 && !getSupportFragmentManager().isDestroyed()) {
                        AnnouncementManager
                                .getInstance(context, getSupportFragmentManager())
                                .requestAnnouncement(finalUerName, 1);
                    }
                }
            }
        });
    }

    /**
     * Builds a two-button dialog from the server's error text. Its listener's onShow callback
     * dismisses the dialog and opens url_9527 with an ACTION_VIEW intent, while onHide only
     * dismisses it.
     */
    private void showWrongVersionDialog(String errorMsg, final String url_9527) {
        final YesNoDialogV2 dialog =
                YesNoDialogV2.newInstance(getString(R.string.login_tips_wrong_version), errorMsg, null,
                        getString(R.string.login_tips_wrong_version_download));
        dialog.setListener(new StateListener() {
            @Override
            public void onShow() {
                dialog.dismissDialog();
                Intent intent = new Intent();
                final Intent i = intent;
                final Uri uri = Uri.parse(url_9527);
                i.setAction(Intent.ACTION_VIEW);
                i.setData(uri);
                startActivity(i);
            }

            @Override
            public void onHide() {
                dialog.dismissDialog();
            }
        });
        dialog.showDialog(getSupportFragmentManager(), "login_wrong_version");
    }

    /**
     * 签名密钥请求失败重新请求
     */
    private void showSecretKeyRetryDialog() {
        // The onShow callback triggers requestSecretKey and onHide only dismisses; a failed fetch
        // reopens this same dialog, so the loop ends on success or on dismissal.
        final YesNoDialogV2 dialog =
                YesNoDialogV2.newInstance(getString(R.string.secret_key_request_fail),
                        getString(R.string.secret_key_request_fail_retry),
                        getString(R.string.cancel), getString(R.string.re_request));
        dialog.setListener(new StateListener() {
            @Override
            public void onShow() {
                dialog.dismissDialog();
                requestSecretKey();
            }

            @Override
            public void onHide() {
                dialog.dismissDialog();
            }
        });
        dialog.showDialog(getSupportFragmentManager(), "get_sign_key");
    }


    /**
     * Fetches the signing key that doLogin requires, without AES and without the default failure
     * message. A null result or an error shows the retry dialog again, and a success stores
     * key_code under "secret_key".
     */
    private void requestSecretKey() {
        SecretRequest requestParam = new SecretRequest();
        requestParam.init(this);
        requestParam.targetUrl = ApiUrls.SECRET_KEY_URL;
        requestParam.showFailMsg = false;
        // 这个请求不需要aes
        requestParam.needAES = false;
        setLoadingState(contentState);
        RequestManager.getInstance().post(this, requestParam, new ResponseCallback<SecretKeyResult>() {
            @Override
            public void onSuccess(SecretKeyResult result) {
                LogUtils2.debug(true, LOG_TAG, "requestSucceed");
                dismissLoading();
                if (result == null) {
                    showSecretKeyRetryDialog();
                } else {
                    Toast.makeText(LoginAct.this, getString(R.string.secret_key_request_success), Toast.LENGTH_SHORT).show();
                    CacheUtils.saveString(context, "secret_key", result.key_code);
                }
            }

            @Override
            public void onError(int errorType, Object msg) {
                dismissLoading();
                showSecretKeyRetryDialog();
            }
        });
    }

    /**
     * Called after a successful, non-mandatory login once the session is saved; returning true
     * makes this activity finish.
     */
    public abstract boolean handleLoginResult(UserInfo result, Context context);

    /**
     * Invoked by the forget-password link and by the find-password dialog.
     */
    public abstract boolean onTapExit();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child consumed hide the keyboard when a view has focus, and the hide
        // result becomes the return value instead of the default handling.
        if (getCurrentFocus() != null) {
            // 隐藏软键盘
            return ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A non-zero keyboardHeight means the layout listener last saw the keyboard open, so it is
        // toggled closed when the screen stops.
        if (keyboardHeight != 0) {
            //关闭软件盘
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //开始倒数
    private void startCountDown() {
        // The get-code view is disabled and made unclickable for the whole countdown;
        // isCountingDown keeps updateLoginButtonState from recolouring it meanwhile.
        isCountingDown = true;
        getCodeView.setClickable(false);
        getCodeView.setEnabled(false);
        getCodeView.setClickable(false);
        countDownTimer = new CountDownTimer(COUNT_DOWN_MILLIS, COUNT_DOWN_TICK_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, truncated: 59400 ms remaining shows "59".
                String time_temp = "" + millisUntilFinished / 1000;
                String mar_str = String.format(getString(R.string.login_get_sms_confirmation_time_tick1), time_temp);
                getCodeView.setText(mar_str);
                getCodeView.setTextColor(context.getResources().getColor(R.color.color_dddddd));
            }

            @Override
            public void onFinish() {
                // Re-enables the view and picks its label: after two successful sends the
                // voice-code text shows, matching the sendType 2 used for the next request. The
                // colour is green only if the phone field still holds 11 characters.
                try {
                    isCountingDown = false;
                    getCodeView.setClickable(true);
                    getCodeView.setEnabled(true);
                    getCodeView.setClickable(true);
                    getCodeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    if (smsSendCount >= 2) {
                        getCodeView.setText("获取语音验证码");
                    } else {
                        getCodeView.setText(getString(R.string.get_mar));
                    }
                    if (phoneInput.getText().toString().length() == 11) {
                        getCodeView.setTextColor(context.getResources().getColor(R.color.color_28d19d));
                    } else {
                        getCodeView.setTextColor(context.getResources().getColor(R.color.color_dddddd));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    //发送验证码
    private void sendVerificationCode() {
        // An empty field and a trimmed length under 11 are rejected with a toast before any
        // loading state starts.
        String phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (phone.trim().length() < 11) {
            Toast.makeText(context, "手机号格式错误，请重新输入", Toast.LENGTH_SHORT).show();
            return;
        }
        setLoadingState(contentState);
        SendVerificationCodeRequest codeRequest = new SendVerificationCodeRequest();
        codeRequest.username = phone;
        // Example: the first and second requests go out with sendType 1; after both succeed
        // smsSendCount is 2, so the third uses sendType 2.
        if (smsSendCount >= 2) {
            sendType = 2;
        } else {
            sendType = 1;
        }
        codeRequest.sendType = sendType;
        codeRequest.client_type = App.getAppType();
        RequestManager.getInstance().request(context, ApiUrls.SEND_VERIFICATION_CODE_URL, codeRequest, SendVerificationCodeResult.class
                , new ResponseCallback<SendVerificationCodeResult>() {
                    @Override
                    public void onSuccess(SendVerificationCodeResult result) {
                        dismissLoading();
                        // Only a result with an empty error string is handled. error_code 10000
                        // shows a dialog without counting the send or starting the timer; any
                        // other code counts as a successful send.
                        if (result != null && TextUtils.isEmpty(result.error)) {
                            if (result.error_code == 10000) {
                                YesNoDialogV3.newInstance(result.title, result.content, "", "我知道了",
                                        Gravity.CENTER, new YesNoDialogV3.ClickListener() {
                                            @Override
                                            public void onPositiveClick() {
                                            }

                                            @Override
                                            public void onNegativeClick() {
                                            }

                                            @Override
                                            public void onClose() {
                                            }
                                        }).showDialog(getSupportFragmentManager(), "wrong_client_dialog");
                            } else {
                                smsSendCount++;
                                startCountDown();
                            }
                        }
                    }

                    @Override
                    public void onError(int errorType, Object msg) {
                        dismissLoading();
                    }
                }, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating getCodeView after the activity is gone; the
        // timer is null if no code was ever sent.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Changes only the button's look: it is never disabled, and onClick does the real gating. Full
     * opacity needs an 11-character phone and a non-empty secret for the mode, and a wrong phone
     * length dims it to half. In code mode it also colours the get-code view by phone length,
     * unless a countdown is running.
     */
    private void updateLoginButtonState() {
        if (loginType == 1) {
            if (phoneInput.getText().toString().length() == 11) {
                if (0 != passwordInput.getText().toString().length()) {
                    loginButton.setBackgroundResource(R.drawable.bg_btn_code_login_selected);
                    loginButton.setAlpha(1F);
                }
            } else {
                loginButton.setAlpha(0.5f);
                loginButton.setBackgroundResource(R.drawable.bg_btn_code_login_selected);
            }
        } else if (loginType == 2) {
            if (phoneInput.getText().toString().length() == 11) {
                if (0 != codeInput.getText().toString().length()) {
                    loginButton.setBackgroundResource(R.drawable.bg_btn_code_login_selected);
                    loginButton.setAlpha(1F);
                }
                if (!isCountingDown) {
                    getCodeView.setTextColor(context.getResources().getColor(R.color.color_28d19d));
                }
            } else {
                loginButton.setAlpha(0.5f);
                loginButton.setBackgroundResource(R.drawable.bg_btn_code_login_selected);
                getCodeView.setTextColor(context.getResources().getColor(R.color.color_dddddd));
            }
        }
    }
}
