package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.InviteFamilyMainAct;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.LikeToastNomalDialog;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.SMSCodeConfirmRequest;
import net.torritra.wisdomtree.net.bean.SMSCodeConfirmResult;
import net.torritra.wisdomtree.net.bean.SendSMSCodeRequest;
import net.torritra.wisdomtree.net.bean.SendSMSCodeResult;

/**
 * Second step. It shows the code hint, locks the resend button for 60 seconds, and confirms the
 * entered code with the server before advancing.
 */
public class InviteFamilyInputSMSCodeFrg extends BaseFrg {
    protected InviteFamilyMainAct mainAct;
    protected Button nextButton;
    protected TextView codeOfHint;
    protected EditText codeInput;
    protected Button resendButton;
    protected TextView codeTip;

    private CountDownTimer countDownTimer;
    /**
     * The countdown runs 60000 ms with 1000 ms ticks. The seconds shown are truncated, so 59999 ms
     * left displays as 59.
     */
    private final int countdownMillis = 60000;
    private final int tickMillis = 1000;

    @Override
    public int contentView() {
        return R.layout.frg_input_sms_code;
    }

    @Override
    public boolean titleBarVisible() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mainAct = (InviteFamilyMainAct) getActivity();

        codeOfHint = (TextView) findViewById(R.id.input_mobile_code_of);
        codeTip = (TextView) findViewById(R.id.input_sms_code_tip);
        codeInput = (EditText) findViewById(R.id.invite_input_et);
        resendButton = (Button) findViewById(R.id.input_sms_code_btn);
        nextButton = (Button) findViewById(R.id.next_step);
        nextButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        // The countdown starts as soon as the view exists, because the mobile step has just sent
        // the first code.
        showCodeHint();
    }

    public void showCodeHint() {
        codeOfHint.setText(String.format(getString(R.string.input_somebody_mobile_code),
                                         mainAct.getInviteFamily().call
        ));
        codeTip.setVisibility(View.GONE);

        startCountDown();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.next_step) {

            if (checkCodeInput()) {
                mainAct.goNextStep();
            }
        } else if (id == R.id.input_sms_code_btn) {

            // In the listener, onShow resends a text SMS and onHide requests a voice code.
            YesNoDialogV2.newInstance(getString(R.string.get_code_from_voice_title),
                    getString(R.string.get_code_from_voice_content),
                    getString(R.string.ok),
                    getString(R.string.get_code_from_voice_cancel),
                    new StateListener() {

                        @Override
                        public void onShow() {
                            Toast.makeText(mContext, R.string.send_sms_msg, Toast.LENGTH_SHORT)
                                    .show();
                            sendSmsCode();
                        }

                        @Override
                        public void onHide() {
                            sendVoiceCode();
                        }
                    }).showDialog(getFragmentManager(), "code_from_voice");
        }
    }

    public void goNext() {
        if (checkCodeInput()) {
            mainAct.goNextStep();
        }
    }

    /**
     * This does nothing when no countdown has been created yet.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * This returns false in every case. Moving to the next step happens only in confirmCode's
     * success callback.
     */
    protected boolean checkCodeInput() {
        String code = codeInput.getText() == null ? null : codeInput.getText().toString();
        if (!TextUtils.isEmpty(code)) {
            confirmCode();
        }
        return false;
    }

    /**
     * 请求发送语音验证码接口
     */
    private void sendVoiceCode() {
        // The number stored by the mobile step is reused. is_audio = 1 is the only field that
        // differs from sendSmsCode's request.
        String phones = mainAct.onTapExit().mobiles;
        showLoadingFrame(LOADING_FRAME_POST);
        SendSMSCodeRequest request = new SendSMSCodeRequest();
        request.mobiles = phones;
        request.user_id = App.getUserInfo().user_id;
        request.is_audio = 1;
        RequestManager.getInstance().request(mContext, ApiUrls.SEND_SMS_CODE, request,
                SendSMSCodeResult.class, new ResponseCallback<SendSMSCodeResult>() {
                    @Override
                    public void onSuccess(SendSMSCodeResult result) {
                        dismissLoadingFrame();
                        // A null result shows the failure toast and leaves the countdown and the
                        // tip as they are.
                        if (null == result) {
                            Toast.makeText(mContext, R.string.sms_confirm_send_fail,
                                           Toast.LENGTH_LONG)
                                    .show();
                        } else {
                            LikeToastNomalDialog.newInstance("提示",
                                    getString(R.string.get_code_from_voice_warning))
                                    .showDialog(getFragmentManager(), "voice_warning");
                            // The lock-out restarts and codeTip is revealed. showCodeHint and
                            // sendSmsCode hide the tip again.
                            startCountDown();
                            codeTip.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(int errorCode, Object msg) {
                        dismissLoadingFrame();
                    }
                });
    }

    private void sendSmsCode() {
        String phones = mainAct.onTapExit().mobiles;
        showLoadingFrame(LOADING_FRAME_POST);
        SendSMSCodeRequest request = new SendSMSCodeRequest();
        request.mobiles = phones;
        request.user_id = App.getUserInfo().user_id;
        request.is_audio = 0;
        RequestManager.getInstance().request(mContext, ApiUrls.SEND_SMS_CODE, request,
                SendSMSCodeResult.class, new ResponseCallback<SendSMSCodeResult>() {
                    @Override
                    public void onSuccess(SendSMSCodeResult result) {
                        dismissLoadingFrame();
                        Toast.makeText(mContext,
                                String.format(getString(R.string.sms_confirm_send),
                                        result.expires_in / 60), Toast.LENGTH_LONG)
                                .show();
                        codeTip.setVisibility(View.GONE);
                        startCountDown();
                    }

                    @Override
                    public void onError(int errorCode, Object msg) {
                        dismissLoadingFrame();
                    }
                });
    }

    /**
     * The code is saved into the shared request only after the server accepts it, then the flow
     * advances.
     */
    private void confirmCode() {
        final String code = codeInput.getText() == null ? null : codeInput.getText().toString();
        String phones = mainAct.onTapExit().mobiles;
        if (TextUtils.isEmpty(code)) {
            mainAct.onTapExit().code = code;
            Toast.makeText(mContext, R.string.invite_code_cant_be_null, Toast.LENGTH_SHORT)
                    .show();
        } else if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            showLoadingFrame(LOADING_FRAME_POST);
            SMSCodeConfirmRequest request = new SMSCodeConfirmRequest();
            request.mobile = phones;
            request.type = 2;
            request.verification_code = code;
            request.user_id = App.getUserInfo().user_id;

            RequestManager.getInstance().request(mContext, ApiUrls.CONFIRM_SMS_CODE, request,
                    SMSCodeConfirmResult.class, new ResponseCallback<SMSCodeConfirmResult>() {
                        @Override
                        public void onSuccess(SMSCodeConfirmResult result) {
                            dismissLoadingFrame();
                            mainAct.onTapExit().code = code;
                            mainAct.goNextStep();
                        }

                        @Override
                        public void onError(int errorCode, Object msg) {
                            dismissLoadingFrame();
                        }
                    });
        }
    }

    /**
     * The resend button stays disabled until onFinish, which re-enables it and restores its label.
     */
    private void startCountDown() {
        resendButton.setEnabled(false);
        resendButton.setClickable(false);
        countDownTimer = new CountDownTimer(countdownMillis, tickMillis) {

            public void onTick(long millisUntilFinished) {
                // getString needs an attached fragment, so ticks that arrive after detaching are
                // ignored.
                if (isAdded()) {
                    String leftSeconds = String.format(getString(R.string.captcha_down),
                            "" + millisUntilFinished / 1000);
                    resendButton.setText(leftSeconds);
                }
            }

            @Override
            public void onFinish() {
                resendButton.setEnabled(true);
                resendButton.setClickable(true);
                resendButton.setText(R.string.login_get_sms_confirmation);
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled so its callbacks stop touching this fragment's views once it is
        // destroyed.
        cancelCountDown();
        super.onDestroy();
    }
}
