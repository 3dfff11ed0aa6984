/*
 * Runs the teacher and principal login screen. It restores the cached phone number and password,
 * groups the phone number as the user types, and switches between password login and SMS-code
 * login. The login mode, the remembered credentials and the secret key all live in CacheUtils; the
 * mode fetched from the server is only cached for the next creation of the page. Tapping login
 * runs doLogin, which needs a 32-character cached key, posts the request and routes the response
 * code to dialogs or to the success path, where the subclass decides through
 * shouldFinishAfterLogin whether the page closes. Sending a code starts a 60-second countdown, and
 * after two sends the next request asks for a voice code.
 */
package net.torritra.wisdomtree.core.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.torritra.wangyilibrary.utils.SoftKeyBoardListener;

import net.torritra.utils.DensityUtil2;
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
import net.torritra.wisdomtree.core.utils.SensitiveWordManager;
import net.torritra.wisdomtree.core.utils.ClickThrottle;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.utils.AppUpdateManager;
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

/**
 * 教师端/园长端登录页面
 */
public abstract class GardenerLoginAct extends BaseFragAct {
    public EditText mobileInput;// 手机号输入框
    public ImageView showPwdIcon, cleanPhoneIcon;
    public EditText passwordInput, codeInput;
    private static final String TAG = GardenerLoginAct.class.getSimpleName();
    /**
     * Counts 20202 responses in doLogin. The first one shows a toast and unmasks the password; the
     * second and later ones show the find-password dialog. Only that dialog's positive button
     * resets the count to zero.
     */
    private int wrongPwdCount = 0;
    private boolean hasLoginCheck = false;
    private TextView getCodeView, forgetPasswordView, customerView, changeTypeView, environmentText;
    private View loginCodeView, loginPwdView, loginButton;
    private TextView userTypeView;// 登录界面图标下方类型文字
    private Button switchButton;
    private ScrollView scrollView;
    /**
     * screenThirdHeight is derived once in initViews as a third of screenHeight, so a 1920-pixel
     * display gives 640. onStop reads softInputState to decide whether to toggle the keyboard.
     */
    private int screenHeight = 0, softInputState, screenThirdHeight = 0;
    private ImageView logoView;
    private LinearLayout environmentLayout;// 当前环境布局
    /**
     * Read from the "login_type_next" cache entry in initViews and flipped by the change_type
     * button. Every branch on it handles only 1 and 2, so any other value leaves the panels and
     * the login button untouched.
     */
    private int loginType = 1;       //  1:密码登录，2:验证码登录
    private int sendType = 1;        //  1:短信，2:语音
    /**
     * Incremented only after a successful send that isn't a 10000 popup. At 2 or more,
     * sendVerificationCode requests sendType 2 and onFinish relabels the get-code view.
     */
    private int smsSendCount = 0;     // 短信发了几次，发过2次后获取验证码改为获取语音验证码

    /**
     * One countdown lasts 60 seconds with one tick per second, so the get-code label counts down a
     * second at a time before onFinish.
     */
    private final int countdownTotal = 60 * 1000, countdownInterval = 1000;       //倒计时总时间毫秒数，倒计时时间间隔毫秒数
    /**
     * Set while a countdown runs so that updateLoginButtonState doesn't turn the get-code view
     * green in the middle of it.
     */
    private boolean countingDown = false;//是否正在倒计时状态
    /**
     * Replaced on each startCountDown and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        // Keeps the soft keyboard hidden when the window opens, so it appears only once a field
        // takes input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return R.layout.act_gardener_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears any verification code stored by an earlier SMS-code login; the success path of
        // doLogin writes it back under "LOGIN_CODE".
        CacheUtils.putString(context, "LOGIN_CODE", "");
        initViews();
    }

    private void initViews() {
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        screenThirdHeight = screenHeight / 3;
        loginButton = findViewById(R.id.btn_login);
        userTypeView = findViewById(R.id.user_type);
        loginCodeView = findViewById(R.id.login_code_view);
        loginPwdView = findViewById(R.id.login_pwd_view);
        // App type 2 labels the page with the teacher string and 3 with the master string, each in
        // its own color; any other type keeps the layout's default text.
        switch (App.getAppType()) {
            case 2:
                userTypeView.setText(getResources().getString(R.string.login_teacher));
                userTypeView.setTextColor(context.getResources().getColor(R.color.color_ff6666));
                break;
            case 3:
                userTypeView.setText(getResources().getString(R.string.login_master));
                userTypeView.setTextColor(context.getResources().getColor(R.color.color_4cabfc));
                break;
            default:
                break;
        }
        mobileInput = findViewById(R.id.et_mobile);
        passwordInput = findViewById(R.id.et_password);
        showPwdIcon = findViewById(R.id.iv_show_pwd);
        cleanPhoneIcon = findViewById(R.id.iv_clean_phone);
        forgetPasswordView = findViewById(R.id.forget_password);
        getCodeView = findViewById(R.id.get_code);
        codeInput = findViewById(R.id.et_code);
        customerView = findViewById(R.id.tv_customer);
        changeTypeView = findViewById(R.id.change_type);
        environmentLayout = findViewById(R.id.ll_test);
        environmentText = findViewById(R.id.tv_now_environment);
        switchButton = findViewById(R.id.btn_switch);
        // Every clickable view shares this activity's onClick, which dispatches on the view id.
        switchButton.setFocusable(true);
        switchButton.setOnClickListener(this);
        cleanPhoneIcon.setOnClickListener(this);
        showPwdIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        customerView.setOnClickListener(this);
        changeTypeView.setOnClickListener(this);
        // The "remeber" flag defaults to true, so a fresh install still tries to restore the
        // cached username and password. These setText calls run before the phone watcher is
        // attached, so they aren't formatted.
        final boolean rememberPwd = CacheUtils.getBoolean(context, "remeber", true);
        logoView = findViewById(R.id.logo);
        if (rememberPwd) {
            mobileInput.setText(CacheUtils.getString(context, "uname"));
            passwordInput.setText(CacheUtils.getString(context, "upass"));
        }
        //输入手机号自动格式化
        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text needs no formatting; hiding the clear icon for an empty field happens
                // in afterTextChanged.
                if (s == null || s.length() == 0) {
                    return;
                }
                // Rebuilds the text from scratch. Spaces are dropped unless they sit at index 3, 8
                // or 13, and whenever the builder reaches length 4, 9 or 14 with a digit last, a
                // space is inserted before that digit. For input "1384" the builder goes 1, 13,
                // 138, 1384 and then becomes "138 4".
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    if (i != 3 && i != 8 && i != 13 && s.charAt(i) == ' ') {
                        continue;
                    } else {
                        sb.append(s.charAt(i));
                        if ((sb.length() == 4 || sb.length() == 9 || sb.length() == 14) && sb.charAt(sb.length() - 1) != ' ') {
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }
                // The field is rewritten only when formatting changed something. The setText below
                // re-enters this watcher, and that second pass finds the text already formatted
                // and stops here, so the recursion ends.
                if (!sb.toString().equals(s.toString())) {
                    // Computes the new cursor position. Typing "4" after "138" gives start 3 and
                    // index 4; sb has a space at 3 and nothing was removed, so index becomes 5,
                    // which puts the cursor after "138 4".
                    int index = start + 1;
                    if (sb.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            // When characters were replaced at a position that now holds a space,
                            // the field is first set to the formatted text minus its last
                            // character and the cursor moves back one. The full text is still
                            // applied below.
                            mobileInput.setText(sb.subSequence(0, sb.length() - 1).toString());
                            index--;
                        }
                    } else {
                        // Deleting one character (before == 1) where no space lands moves the
                        // cursor back one instead of forward.
                        if (before == 1) {
                            index--;
                        }
                    }
                    mobileInput.setText(sb.toString());
                    // 13 is the length of a complete formatted number, so the cursor never goes
                    // past the end of "138 1234 5678".
                    if (index > 13) {
                        index = 13;
                    }
                    mobileInput.setSelection(index);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A trailing separator left at length 4 or 9 is trimmed and the cursor moved to
                // the end. For example, "138 " after deleting the fifth character becomes "138",
                // so backspace doesn't stop on a lone space.
                if (mobileInput.getText().toString().length() == 4 || mobileInput.getText().toString().length() == 9) {
                    mobileInput.setText(mobileInput.getText().toString().trim());
                    mobileInput.setSelection(mobileInput.getText().toString().length());
                }
                // The clear icon appears as soon as there is text and is hidden when the field
                // empties.
                if (!TextUtils.isEmpty(s) && cleanPhoneIcon.getVisibility() == View.GONE) {
                    cleanPhoneIcon.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(s)) {
                    cleanPhoneIcon.setVisibility(View.GONE);
                }
                // The login button depends on this field reaching 13 characters, so its state is
                // rechecked on every change.
                updateLoginButtonState();
            }
        });
        // 填入缓存的手机号码
        String mobile = CacheUtils.getString(context, "uname");
        if (!TextUtils.isEmpty(mobile)) {
            mobileInput.setText(mobile);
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
                // Only letters and digits are accepted. On any other character a toast is shown,
                // the last character of the text is deleted and the cursor moves to the end.
                // Deleting from the Editable runs this watcher again on the shorter text.
                if (!s.toString().isEmpty() && !s.toString().matches("[A-Za-z0-9]+")) {
                    String temp = s.toString();
                    Toast.makeText(context, R.string.please_input_limit_pwd,
                            Toast.LENGTH_SHORT).show();
                    s.delete(temp.length() - 1, temp.length());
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

        scrollView = findViewById(R.id.scrollview);
        // 禁止滚动
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // When the keyboard opens, the form scrolls to 75dp and the logo shrinks and rises 45dp
        // while the type label is hidden. When the keyboard closes, the form scrolls by its own
        // height and both are restored.
        SoftKeyBoardListener.setListener(GardenerLoginAct.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // A zero-delay post queues the scroll on the main looper instead of running it
                // inside the keyboard callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.smoothScrollTo(0, DensityUtil2.dpToPx(context, 75));
                    }
                }, 0);
                //软件盘弹出 图标缩小上升
                raiseAndShrink(logoView, DensityUtil2.dpToPx(context, 45));
                userTypeView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void keyBoardHide(int height) {
                // 软件盘隐藏 还原图标大小并下降
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.smoothScrollTo(0, scrollView.getHeight());
                    }
                }, 0);
                restoreAndLower(logoView, 0);
                userTypeView.setVisibility(View.VISIBLE);
            }
        });

        // The mode shown now comes from the cached "login_type_next" value, which defaults to
        // password login (1).
        loginType = CacheUtils.getInt(context, "login_type_next", 1);
        updateLoginTypeView();

        // The server's login type is only stored for the next time this page is created and
        // doesn't change the current screen. A response counts only when its code is "000".
        GetLoginTypeRequest request = new GetLoginTypeRequest();
        request.client_type = App.getAppType();
        RequestManager.getInstance().request(context, ApiUrls.getLoginTypeUrl, request, GetLoginTypeResult.class, new ResponseCallback<GetLoginTypeResult>() {
            @Override
            public void onSuccess(GetLoginTypeResult result) throws Exception {
                if (result != null && "000".equals(result.code)) {
                    CacheUtils.putInt(context, "login_type_next", result.data);
                }
            }

            @Override
            public void onError(int errorCode, Object errorMessage) {
                dismissLoading();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        SCHelperUtil.getInstance().track_app_browse(context, "登录首页", "登录", "", "", "");
        // The environment banner appears only when AppConfig.testEnvironmentEnabled is set.
        // Refreshing it in onResume picks up a change made in ChoiceEnvironmentAct, which
        // btn_switch opens.
        if (AppConfig.testEnvironmentEnabled) {
            environmentLayout.setVisibility(View.VISIBLE);
            environmentText.setText("当前环境：" + ChoiceEnvironmentAct.getEnvironmentName(ChoiceEnvironmentAct.currentEnvironment));
        } else {
            environmentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 动画向上移动和缩小
     */
    public void raiseAndShrink(View targetView, float pixel) {
        // Pivoting on the bottom center makes the logo shrink toward its base while translationY
        // lifts it by the given number of pixels.
        targetView.setPivotY(targetView.getHeight());
        targetView.setPivotX(targetView.getWidth() / 2);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(targetView, "scaleX", 1f, 0.5f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(targetView, "scaleY", 1f, 0.5f);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(targetView,
                "translationY", 0f, 0 - pixel);
        // The two play().with() calls link translationY, scaleX and scaleY, so all three run
        // together over 200 ms and halve the logo's size.
        animatorSet.play(translationY).with(scaleX);
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.setDuration(200).start();
    }

    /**
     * 动画向下移动和还原
     */
    public void restoreAndLower(View targetView, float pixel) {
        targetView.setPivotY(targetView.getHeight());
        targetView.setPivotX(targetView.getWidth() / 2);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(targetView, "scaleX", 0.5f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(targetView, "scaleY", 0.5f, 1f);
        // Starts from the view's current translationY, so a hide during the raise still ends at 0.
        // The scale always starts again from 0.5.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(targetView,
                "translationY", targetView.getTranslationY(), 0f);
        animatorSet.play(translationY).with(scaleX);
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.setDuration(200).start();
    }


    /**
     * 页面点击事件处理
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_login) {// 登录
            // Login goes ahead only for a complete 13-character number and a non-empty field for
            // the current mode, and ClickThrottle.isFastClick filters repeated taps. Any other tap
            // is ignored without a message.
            if (!ClickThrottle.isFastClick() && mobileInput.getText().toString().trim().length() == 13) {
                if (loginType == 1) {
                    if (passwordInput.getText().toString().length() != 0) {
                        SCHelperUtil.getInstance().
                                trackClickWithTitleType(context, "登录", "登录", "登录首页");
                        doLogin();
                    }
                } else if (loginType == 2) {
                    if (codeInput.getText().toString().length() != 0) {
                        SCHelperUtil.getInstance().
                                trackClickWithTitleType(context, "登录", "登录", "登录首页");
                        doLogin();
                    }
                }

            }
        } else if (id == R.id.iv_show_pwd) {// 显示密码
            // Toggles between the visible-password type and class-text with password masking, and
            // swaps the icon to match. Afterwards the cursor is moved to the end of any existing
            // password.
            if (passwordInput.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                showPwdIcon.setImageResource(R.drawable.icon_plaintext);
            } else {
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                showPwdIcon.setImageResource(R.drawable.ico_ciphertext);
            }
            String pwd = passwordInput.getText().toString();
            if (!TextUtils.isEmpty(pwd)) {
                passwordInput.setSelection(pwd.length());
            }
        } else if (id == R.id.iv_clean_phone) {
            // Emptying the field runs the phone watcher, which hides the clear icon and disables
            // the login button.
            mobileInput.setText("");
        } else if (id == R.id.forget_password) {// 忘记密码
            // Forgot-password is left to the subclass through onTapExit; its return value is
            // ignored here.
            onTapExit();
        } else if (id == R.id.get_code) {// 获取验证码
            // A code is requested only for a complete formatted number; sendVerificationCode
            // strips the spaces again.
            if (mobileInput.getText().toString().trim().length() == 13) {
                sendVerificationCode();
            }
        } else if (id == R.id.tv_customer) {// 联系客服
            TabStatManager.getInstance().logEvent("DengLu-0-DengLu-LianXiKeFu", "click");
            // The help page opens only when requestMeiQiaConfig gives a non-null result with a
            // non-empty meiqia_url, which is passed to WebViewDetailAct with type 2. Otherwise the
            // tap does nothing.
            SensitiveWordManager.getInstance().requestMeiQiaConfig(context, new SensitiveWordManager.MeiQiaCallback() {
                @Override
                public void onResult(MeiQiaResult result) {
                    if (result != null && !TextUtils.isEmpty(result.meiqia_url)) {
                        BundleParamsBean paramsBean = new BundleParamsBean();
                        paramsBean.addParam("web_url", result.meiqia_url).addParam("type", 2);
                        ActivityNavigator.startActivityWithParams(context, WebViewDetailAct.class, paramsBean);
                    }
                }
            });
        } else if (id == R.id.btn_switch) {
            BundleParamsBean paramsBean = new BundleParamsBean();
            // Opens the environment picker with "iform" set to 0.
            paramsBean.addParam("iform", 0);
            ActivityNavigator.startActivityWithParams(context, ChoiceEnvironmentAct.class, paramsBean);
        } else if (id == R.id.change_type) {
            if (!ClickThrottle.isFastClick()) {
                // The tracked label names the mode in effect before the toggle below.
                if (loginType == 1) {
                    SCHelperUtil.getInstance().trackClickWithTitleType(context, "登录", "密码登录", "登录首页");
                } else {
                    SCHelperUtil.getInstance().trackClickWithTitleType(context, "登录", "验证码登录", "登录首页");
                }
                // Flips 1 to 2 and 2 to 1; any other stored value becomes 1 here.
                loginType = loginType == 1 ? 2 : 1;
                updateLoginTypeView();
            }
        }
    }

    // 更新页面内容
    private void updateLoginTypeView() {
        // The button state is recomputed first because it depends on which field is active.
        updateLoginButtonState();
        if (loginType == 1) {
            forgetPasswordView.setVisibility(View.VISIBLE);
            changeTypeView.setText("手机短信登录");
            loginPwdView.setVisibility(View.VISIBLE);
            loginCodeView.setVisibility(View.GONE);
        } else if (loginType == 2) {
            // INVISIBLE rather than GONE keeps the forgot-password link's space in code mode.
            forgetPasswordView.setVisibility(View.INVISIBLE);
            changeTypeView.setText("密码登录");
            loginPwdView.setVisibility(View.GONE);
            loginCodeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 找回密码，由子类实现
     */
    public abstract boolean onTapExit();

    // 登录请求网络
    private void doLogin() {
        // 注销上一次的state
        UserSessionManager.getInstance().logout(context, false);

        // Removes the spaces added by the phone formatting, so "138 1234 5678" is sent as
        // "13812345678"; null text becomes an empty string.
        final String mobile = mobileInput.getText() == null ? "" : mobileInput.getText()
                .toString().trim().replaceAll(" ", "");
        // extraCode holds the password in mode 1 and the SMS code otherwise. It is sent with the
        // request and, on success, cached under the matching key.
        final String extraCode;
        if (loginType == 1) {
            extraCode = passwordInput.getText() == null ? "" : passwordInput.getText()
                    .toString();
        } else {
            extraCode = codeInput.getText() == null ? "" : codeInput.getText()
                    .toString();
        }
        // onClick already requires 13 characters and a non-empty field, so these checks only show
        // a toast if doLogin is reached with empty input some other way.
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(getBaseContext(), R.string.login_user_null, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(extraCode)) {
            if (loginType == 1) {
                Toast.makeText(getBaseContext(), R.string.login_pwd_null, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getBaseContext(), "请您填写验证码", Toast.LENGTH_SHORT).show();
            }
        } else {
            // 检查密钥
            String secretKey = CacheUtils.getCachedString(context, "secret_key");
            // Login needs a cached secret key of exactly 32 characters. A missing key or one of
            // any other length skips the request and offers to fetch a new one through
            // showSecretKeyFailDialog.
            if (!TextUtils.isEmpty(secretKey) && secretKey.length() == 32) {
                LoginRequest request = new LoginRequest();
                request.action = "click";
                request.username = mobile;
                request.client_type = App.getInstance().getAppType();
                request.versionCode = DeviceUtils.getVersionCode(context);
                // The page's mode numbers map onto the request's: password mode 1 sends loginType
                // 0, and code mode 2 sends loginType 2.
                if (loginType == 1) {
                    request.password = extraCode;
                    request.loginType = 0;
                } else if (loginType == 2) {
                    request.verificationCode = extraCode;
                    request.loginType = 2;
                }
                request.targetUrl = ApiUrls.loginUrl;
                // 旋转进度条
                setLoadingState(contentState);

                // Both callbacks first dismiss the loading state set just above. Any error_code
                // other than 9527, 10000, 20202 or 0 leaves the page as it is.
                RequestManager.getInstance().post(this, request, new ResponseCallback<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo info) {
                        dismissLoading();
                        if (info == null) {
                            return;
                        }
                        if (info.error_code == 9527) {// 客户端版本错误
                            // The server supplies both the message and the download address used
                            // by the version dialog.
                            showWrongVersionDialog(info.error, info.url_9527);
                        } else if (info.error_code == 10000) {// 弹弹窗
                            // An information dialog with only a positive label; all its listeners
                            // are empty, so it simply closes.
                            YesNoDialogV3.newInstance(info.title, info.content, "", "我知道了", Gravity.CENTER,
                                    new YesNoDialogV3.ClickListener() {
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
                        } else if (info.error_code == 20202) { // 用户名或者密码错误
                            wrongPwdCount += 1;
                            // A count above 1 means at least the second wrong attempt on this
                            // page. Cancelling the dialog keeps the count, so every later failure
                            // shows the dialog again.
                            if (wrongPwdCount > 1) {
                                YesNoDialogV3.newInstance(info.title, info.content, "取消", "找回密码", Gravity.CENTER,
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
                                // 登录密码输入框自动设置成明文显示
                                passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                                // The first failure reveals the typed password and sets the
                                // matching icon so the user can check it, then shows the response
                                // title as a toast.
                                showPwdIcon.setImageResource(R.drawable.icon_plaintext);
                                Toast.makeText(GardenerLoginAct.this, info.title, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } else if (info.error_code == 0) {// 登录成功
                            // A non-null mandatory field hands control to AppUpdateManager and
                            // stops here. Nothing is cached, no user info is saved and the page
                            // stays open.
                            if (info.mandatory != null) {
                                AppUpdateManager.pendingMandatory = info.mandatory;
                                AppUpdateManager.checkUpdate((Activity) context, getSupportFragmentManager());
                            } else {
                                // Mode 1 caches the password under "upass", which the
                                // remember-password fill in initViews restores; mode 2 caches the
                                // code under "LOGIN_CODE". Both modes store login_type 3 and the
                                // token.
                                if (loginType == 1) {
                                    CacheUtils.putString(context, "upass", extraCode);
                                    CacheUtils.putInt(context, "login_type", 3);
                                    CacheUtils.putString(context, "token_id", info.token_id);
                                } else if (loginType == 2) {
                                    CacheUtils.putInt(context, "login_type", 3);
                                    CacheUtils.putString(context, "token_id", info.token_id);
                                    CacheUtils.putString(context, "LOGIN_CODE", extraCode);
                                }
                                // The stored username is the space-free number, which the phone
                                // watcher groups again when initViews reads it back.
                                CacheUtils.putString(context, "uname", mobile);
                                CacheUtils.cacheString(context, "school_name", info.school_name);
                                LogUtils2.info(true, TAG, "----------------------" + info.school_name);
                                // 保存用户信息
                                UserSessionManager.getInstance().saveUserInfo(context, info);
                                // When isMultiGroup is 1, the whole UserInfo is kept under
                                // "super_user_info", and the attendance check, ad requests and
                                // push binding below are skipped.
                                if (info.isMultiGroup == 1) {
                                    CacheUtils.cacheObject(context, "super_user_info", info);
                                } else {
                                    // 获取考勤状态
                                    AttendanceTypeChecker.checkAttendanceType(context, info);
                                }
                                // shouldFinishAfterLogin is asked before the ad and push calls,
                                // but finish() runs only after them.
                                boolean finishFlag = shouldFinishAfterLogin(info, context);
                                if (info.isMultiGroup != 1) {
                                    // App type 1 uses requestAds with fixed arguments, while the
                                    // other types use requestStartAds.
                                    if (App.getAppType() == 1) {
                                        LoadingAdManager.getInstance().requestAds(context, App.getAppType(), 1, "", "");
                                    } else {
                                        LoadingAdManager.getInstance().requestStartAds(context);
                                    }
                                    // The user is bound only when AliPushManager reports itself
                                    // initialized.
                                    if (AliPushManager.getInstance().initialized) {
                                        AliPushManager.getInstance().bindUser(info, context, true);
                                    }
                                }
                                if (finishFlag) {
                                    finish();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, Object message) {
                        dismissLoading();
                        // Every error except code 20201 asks AnnouncementManager for announcements
                        // for the entered number.
                        if (errorCode != 20201) {
                            AnnouncementManager.getInstance(context, getSupportFragmentManager())
                                    .requestAnnouncement(mobile, 1);
                        }
                    }
                });
            } else {
                // 密钥校验失败弹框提示
                showSecretKeyFailDialog();
            }
        }
    }


    /**
     * 登录时版本错误提示
     */
    private void showWrongVersionDialog(String errorText, final String url) {
        YesNoDialogV2 dialog = YesNoDialogV2.newInstance(getString(R.string.login_tips_wrong_version), errorText, null
                , getString(R.string.login_tips_wrong_version_download));
        final YesNoDialogV2 finalDialog = dialog;
        // The listener's onShow acts as the confirm action: it closes the dialog and opens url
        // with ACTION_VIEW. onHide only closes the dialog.
        dialog.setListener(new StateListener() {
            @Override
            public void onShow() {

                finalDialog.dismissDialog();
                Intent intent = new Intent();
                Uri content_url = Uri.parse(url);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(content_url);
                startActivity(intent);

            }

            @Override
            public void onHide() {
                finalDialog.dismissDialog();
            }
        });
        dialog.showDialog(getSupportFragmentManager(), "login_wrong_version");
    }

    /**
     * 密钥请求失败弹框
     */
    private void showSecretKeyFailDialog() {
        YesNoDialogV2 dialog = YesNoDialogV2.newInstance(getString(R.string.secret_key_request_fail)
                , getString(R.string.secret_key_request_fail_retry), getString(R.string.cancel)
                , getString(R.string.re_request));

        final YesNoDialogV2 finalDialog = dialog;
        // Choosing retry in onShow closes the dialog and calls requestSecretKey, which reopens
        // this dialog on failure, so the user can keep retrying until they cancel.
        dialog.setListener(new StateListener() {
            @Override
            public void onShow() {

                finalDialog.dismissDialog();
                // 请求密钥
                requestSecretKey();
            }

            @Override
            public void onHide() {
                finalDialog.dismissDialog();
            }
        });
        dialog.showDialog(getSupportFragmentManager(), "get_sign_key");
    }

    /*
     * 请求密钥
     */
    private void requestSecretKey() {
        // init(this) runs before the URL and flags are set, and both showFailMsg and needAES are
        // turned off for this call.
        SecretRequest request = new SecretRequest();
        request.init(this);
        request.targetUrl = ApiUrls.secretKeyUrl;
        request.showFailMsg = false;
        request.needAES = false;

        setLoadingState(contentState);
        RequestManager.getInstance().post(this, request, new ResponseCallback<SecretKeyResult>() {
            @Override
            public void onSuccess(SecretKeyResult result) {
                LogUtils2.info(true, TAG, "requestSucceed");

                dismissLoading();
                // A null result counts as a failure and reopens the retry dialog.
                if (result == null) {
                    showSecretKeyFailDialog();
                    return;
                }

                Toast.makeText(GardenerLoginAct.this, getString(R.string.secret_key_request_success), Toast.LENGTH_SHORT).show();
                // secretKeyCache is set to empty and key_code is stored under "secret_key", the
                // entry doLogin reads. The key's length isn't checked here; doLogin enforces 32
                // characters on the next tap.
                CacheUtils.secretKeyCache = "";
                CacheUtils.cacheString(context, "secret_key", result.key_code);
            }

            @Override
            public void onError(int errorCode, Object message) {
                dismissLoading();
                showSecretKeyFailDialog();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 点击屏幕收起键盘功能
        if (getCurrentFocus() != null) {
            // When a view has focus, a touch that reaches the activity hides the keyboard and
            // returns hideSoftInputFromWindow's result instead of passing the event on.
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * @return 登录后建议关闭登录页
     */
    public abstract boolean shouldFinishAfterLogin(UserInfo userInfo, Context context);

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the keyboard when the page stops, but only when softInputState is nonzero.
        if (softInputState != 0) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void startCountDown() {
        // Marks the countdown as running and disables the get-code view, so no second request can
        // start until onFinish enables it again.
        countingDown = true;
        getCodeView.setClickable(false);
        getCodeView.setEnabled(false);
        getCodeView.setClickable(false);

        countDownTimer = new CountDownTimer(countdownTotal, countdownInterval) {
            // Each tick puts the remaining whole seconds into the label, so 42,500 ms left shows
            // 42, and keeps the grey color.
            public void onTick(long millisUntilFinished) {
                // 倒计时中
                String gitText = String.format(
                        getString(R.string.login_get_sms_confirmation_time_tick1),
                        millisUntilFinished / 1000 + "");

                getCodeView.setText(gitText);
                getCodeView.setTextColor(context.getResources().getColor(
                        R.color.color_dddddd));
            }

            public void onFinish() {

                // Exceptions in the finish callback are printed and dropped rather than thrown out
                // of the timer.
                try {
                    // 倒计时结束
                    countingDown = false;
                    getCodeView.setClickable(true);
                    getCodeView.setEnabled(true);
                    getCodeView.setClickable(true);
                    getCodeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    // After two counted sends the label offers a voice code, matching the sendType
                    // that sendVerificationCode will choose.
                    if (smsSendCount >= 2) {
                        getCodeView.setText("获取语音验证码");
                    } else {
                        getCodeView.setText(getString(R.string.get_mar));
                    }
                    // The label is green only when the field holds a complete formatted number;
                    // otherwise it is grey, the same colors updateLoginButtonState uses.
                    if (mobileInput.getText().toString().trim().length() == 13) {
                        // 已经输入11位数手机号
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

    // 获取验证码
    private void sendVerificationCode() {
        // Strips the formatting spaces. onClick calls this only at 13 characters, so a valid call
        // arrives here with 11 digits.
        final String mobile = mobileInput.getText().toString().trim().replaceAll(" ", "");
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (mobile.trim().length() < 11) {
            Toast.makeText(context, "手机号格式错误，请重新输入", Toast.LENGTH_SHORT).show();
        } else {
            setLoadingState(contentState);
            SendVerificationCodeRequest request = new SendVerificationCodeRequest();
            request.username = mobile;
            // With counts 0 and 1 the first two sends use SMS; the third and later ones see 2 or
            // more and request voice.
            if (smsSendCount >= 2) {
                sendType = 2;
            } else {
                sendType = 1;
            }
            request.sendType = sendType;//1:短信，2:语音
            request.client_type = App.getAppType();
            RequestManager.getInstance().request(context, ApiUrls.sendVerificationCodeUrl, request, SendVerificationCodeResult.class, new ResponseCallback<SendVerificationCodeResult>() {
                public void onSuccess(SendVerificationCodeResult result) {
                    dismissLoading();
                    // A null result, or one carrying error text, ends here without counting the
                    // send or starting the countdown. The loading state is already dismissed at
                    // this point.
                    if (result == null || !TextUtils.isEmpty(result.error)) {
                        return;
                    }
                    // A 10000 response shows the server's popup and, like an error, doesn't count
                    // the send or start the countdown.
                    if (result.error_code == 10000) {// 弹弹窗
                        YesNoDialogV3.newInstance(result.title, result.content, "", "我知道了", Gravity.CENTER,
                                new YesNoDialogV3.ClickListener() {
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
                        // The toast reads the count before the increment, so a count of 2 (the
                        // first voice send) shows the voice message, matching sendType.
                        if (smsSendCount > 1) {
                            Toast.makeText(context, getString(R.string.voice_confirm_send), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, getString(R.string.sms_confirm_send2), Toast.LENGTH_SHORT).show();
                        }
                        smsSendCount++;
                        // 开启倒计时
                        startCountDown();
                    }
                }

                public void onError(int errorCode, Object message) {
                    dismissLoading();
                }
            }, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching the views after the page is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * The login button is enabled (alpha 1, clickable) only with a 13-character number and a
     * non-empty field for the active mode; every other case dims it to 0.5 and makes it
     * unclickable.
     */
    private void updateLoginButtonState() {
        if (loginType == 1) {
            if (mobileInput.getText().toString().trim().length() == 13) {
                if (passwordInput.getText().toString().length() != 0) {
                    loginButton.setAlpha(1f);
                    loginButton.setClickable(true);
                } else {
                    loginButton.setClickable(false);
                    loginButton.setAlpha(0.5f);
                }
            } else {
                loginButton.setClickable(false);
                loginButton.setAlpha(0.5f);
            }
        } else if (loginType == 2) {
            if (mobileInput.getText().toString().trim().length() == 13) {
                if (codeInput.getText().toString().length() != 0) {
                    loginButton.setAlpha(1f);
                    loginButton.setClickable(true);
                } else {
                    loginButton.setClickable(false);
                    loginButton.setAlpha(0.5f);
                }
                // In code mode the get-code label also turns green for a complete number, unless a
                // running countdown controls its color, and it turns grey when the number is
                // incomplete.
                if (!countingDown) {
                    getCodeView.setTextColor(context.getResources().getColor(R.color.color_28d19d));
                }
            } else {
                loginButton.setClickable(false);
                loginButton.setAlpha(0.5f);
                getCodeView.setTextColor(context.getResources().getColor(R.color.color_dddddd));
            }
        }
    }
}
