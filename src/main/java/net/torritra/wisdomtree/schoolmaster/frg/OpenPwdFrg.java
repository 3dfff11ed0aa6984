package net.torritra.wisdomtree.schoolmaster.frg;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.utils.ValidationUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.dialog.DialogFragment;
import net.torritra.wisdomtree.core.dialog.LoadingDialog;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.AccountInfoResult;
import net.torritra.wisdomtree.net.bean.GetNoteCodeRequest;
import net.torritra.wisdomtree.net.bean.GetNoteCodeResult;
import net.torritra.wisdomtree.net.bean.OpenOrClosePwdRequest;
import net.torritra.wisdomtree.net.bean.UpdatePasswordResult;
import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * 开启财务密码
 */

public class OpenPwdFrg extends BaseFrg {
    private ImageView newPwdToggle;
    private ImageView confirmPwdToggle;
    private EditText oldPwdInput;
    private EditText newPwdInput;
    private EditText confirmPwdInput;
    private RelativeLayout commitLayout;
    private Button getCodeButton;
    private DialogFragment loadingDialog;
    private AccountInfoResult.AccountInfoData accountInfo;

    @Override
    public int contentView() {
        return R.layout.frg_open_password;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(R.string.open_finance_password, net.torritra.utils.R.drawable.icon_back);
        initViews();
    }

    private void initViews() {
        accountInfo = CacheUtils.readObject(mContext, "smFinanceData", AccountInfoResult.AccountInfoData.class);
        newPwdToggle = (ImageView) findViewById(R.id.iv_show_new_pwd);
        confirmPwdToggle = (ImageView) findViewById(R.id.iv_show_confirm_pwd);
        oldPwdInput = (EditText) findViewById(R.id.et_old_pwd);
        newPwdInput = (EditText) findViewById(R.id.et_new_pwd);
        confirmPwdInput = (EditText) findViewById(R.id.et_confirm_pwd);
        commitLayout = (RelativeLayout) findViewById(R.id.rl_commit);
        getCodeButton = (Button) findViewById(R.id.btn_obtain_code);

        newPwdToggle.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        confirmPwdToggle.setOnClickListener(this);
        commitLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case com.torvetia.alioss.R.id.btn_left:
                getActivity().finish();
                break;
            case R.id.iv_show_new_pwd:
                // Only an exact match with the visible-password value counts as shown; any other
                // input type, including the initial one from the layout, is treated as hidden, so
                // the first tap always reveals.
                if (newPwdInput.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {//显示密码
                    newPwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    newPwdToggle.setImageResource(R.drawable.display_on);
                } else {//隐藏密码
                    // The class bit has to be combined with the variation here, unlike the reveal
                    // branch which sets the variation alone.
                    newPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    newPwdToggle.setImageResource(R.drawable.display_off);
                }
                // Changing the input type resets the cursor, so it is moved back to the end of any
                // text; skipped on empty text.
                final String newPwd = newPwdInput.getText().toString();
                if (!TextUtils.isEmpty(newPwd)) {
                    newPwdInput.setSelection(newPwd.length());
                }
                break;
            case R.id.iv_show_confirm_pwd:
                if (confirmPwdInput.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {//显示密码
                    confirmPwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    confirmPwdToggle.setImageResource(R.drawable.display_on);
                } else {//隐藏密码
                    confirmPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    confirmPwdToggle.setImageResource(R.drawable.display_off);
                }
                final String confirmPwd = confirmPwdInput.getText().toString();
                if (!TextUtils.isEmpty(confirmPwd)) {
                    confirmPwdInput.setSelection(confirmPwd.length());
                }
                break;
            case R.id.rl_commit:
                //财务管理-修改财务密码-提交
                TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-XiuGaiCaiWuMiMa-TiJiao", "click");
                submitNewPassword();
                break;
            case R.id.btn_obtain_code:
                // accountInfo comes from the cache read in initViews and is not null-checked; an
                // empty mobile only shows a toast and sends nothing.
                if (!TextUtils.isEmpty(accountInfo.mobile)) {
                    requestSmsCode();
                } else {
                    Toast.makeText(mContext, "手机号为空", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private CountDownTimer countDownTimer;
    /**
     * 60000 ms total with 1000 ms ticks gives a countdown label of about 59, 58 … seconds down to
     * 1 before onFinish.
     */
    private final int totalMillis = 60 * 1000;
    private final int tickMillis = 1000;

    @Override
    public void onDestroy() {
        // Cancelling stops the ticks from touching getCodeButton after the view is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void requestSmsCode() {
        final GetNoteCodeRequest request = new GetNoteCodeRequest();
        if (App.getUserInfo() != null) {
            request.schoolId = App.getUserInfo().school_id;
        }
        // Type 5 marks this code request for the finance-password flow; the value is passed
        // through to the server as is.
        request.type = 5;
        request.mobile = accountInfo.mobile;
        RequestManager.getInstance().request(mContext, ApiUrls.GET_NOTE_CODE, request,
                GetNoteCodeResult.class, new ResponseCallback<GetNoteCodeResult>() {
                    @Override
                    public void onSuccess(GetNoteCodeResult result) throws Exception {
                        if (null != result && null != result.data) {
                            // Only result 1 starts the countdown; any other result shows the
                            // server message and leaves the button enabled. A null result or data
                            // is ignored silently, as are network errors.
                            if (result.data.result == 1) {
                                startCodeCountDown();
                                // The toast is formatted with 30 while the button countdown runs
                                // for totalMillis, 60 seconds.
                                Toast.makeText(mContext, String.format(OpenPwdFrg.this.getString(R.string.sms_confirm_send), 30), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, result.data.message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(int errType, Object errorMsg) {
                    }
                });
    }

    private void startCodeCountDown() {
        // Both enabled and clickable are turned off so the code cannot be requested again while
        // counting down; onFinish restores both.
        getCodeButton.setEnabled(false);
        getCodeButton.setClickable(false);
        getCodeButton.setBackgroundResource(net.torritra.wisdomtree.core.R.drawable.bg_btn_get_code_dis);
        getCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        // Each call replaces countDownTimer without cancelling the previous one, so onDestroy only
        // cancels the most recent timer.
        countDownTimer = new CountDownTimer(totalMillis, tickMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                //获取验证码（60s）
                getCodeButton.setText(getString(net.torritra.wisdomtree.core.R.string.get_code_count_time, millisUntilFinished / 1000 + ""));
            }

            @Override
            public void onFinish() {
                getCodeButton.setEnabled(true);
                getCodeButton.setClickable(true);
                getCodeButton.setBackgroundResource(net.torritra.wisdomtree.core.R.drawable.bg_now_pay);
                getCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                getCodeButton.setText(getString(net.torritra.wisdomtree.core.R.string.get_code));
            }
        }.start();
    }

    private void submitNewPassword() {
        // The oldPwdInput field holds the SMS verification code, not an old password.
        final String code = oldPwdInput.getText().toString().trim();
        final String newPwd = newPwdInput.getText().toString().trim();
        final String confirmPwd = confirmPwdInput.getText().toString().trim();

        // Checks run in order and stop at the first failure, so only one toast is shown per tap.
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!ValidationUtils.isSixDigitCode(code)) {
            Toast.makeText(mContext, "验证码不正确", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(newPwd)) {
            Toast.makeText(mContext, "新密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // Both passwords must pass the same 6-14 letter, digit and underscore rule before they are
        // compared.
        if (!ValidationUtils.isValidPassword(newPwd)) {
            Toast.makeText(mContext, "新密码仅允许为6-14位字母、数字加下划线", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(confirmPwd)) {
            Toast.makeText(mContext, "确认密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!ValidationUtils.isValidPassword(confirmPwd)) {
            Toast.makeText(mContext, "确认密码不正确", Toast.LENGTH_SHORT).show();
            return;
        }

        // Comparison is on trimmed text, so leading or trailing spaces never cause a mismatch.
        if (!newPwd.equals(confirmPwd)) {
            Toast.makeText(mContext, "两次密码不一致", Toast.LENGTH_SHORT).show();
        } else {
            OpenOrClosePwdRequest request = new OpenOrClosePwdRequest();
            if (App.getUserInfo() != null) {
                request.schoolId = App.getUserInfo().school_id;
            }
            request.password = newPwd;
            request.code = code;
            // A fresh loading dialog is created on each submit and dismissed in both callbacks.
            loadingDialog = LoadingDialog.newInstance();
            loadingDialog.showDialog(getFragmentManager(), "Loading");
            RequestManager.getInstance().request(mContext, ApiUrls.OPEN_OR_CLOSE_PWD, request,
                    UpdatePasswordResult.class, new ResponseCallback<UpdatePasswordResult>() {
                        @Override
                        public void onSuccess(UpdatePasswordResult result) throws Exception {
                            // Dismissal may throw if the fragment state has already changed; that
                            // failure is swallowed so the result is still handled.
                            try {
                                loadingDialog.dismissDialog();
                            } catch (Exception e) {
                            }
                            // Only result 1 is treated as success; on any other result the dialog
                            // closes and the page stays open with no message.
                            if (null != result && null != result.data && result.data.result == 1) {
                                // The flag smIsOpenPwd is set to 1 in the cache so other screens
                                // can see the finance password is now on.
                                CacheUtils.saveInt(mContext, "smIsOpenPwd", 1);
                                Toast.makeText(mContext, "财务密码已开启", Toast.LENGTH_SHORT).show();
                                getActivity().finish();
                            }
                        }

                        @Override
                        public void onError(int errType, Object errorMsg) {
                            try {
                                loadingDialog.dismissDialog();
                            } catch (Exception e) {
                            }
                        }
                    });
        }
    }
}
