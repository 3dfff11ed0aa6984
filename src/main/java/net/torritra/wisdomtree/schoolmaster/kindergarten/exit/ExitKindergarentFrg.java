package net.torritra.wisdomtree.schoolmaster.kindergarten.exit;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.utils.DoubleClickTextView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.utils.DismissSmsSender;
import net.torritra.wisdomtree.core.utils.LogoutManager;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BaseResultV2;
import net.torritra.wisdomtree.net.bean.SMSConfirmResult;
import net.torritra.wisdomtree.schoolmaster.common.bean.DimissionSchoolReq;

/**
 * 退园验证页面
 */

public class ExitKindergarentFrg extends BaseFrg {

    private Button btnConfirm;
    private EditText etCode;

    private TextView tvYourNumber;
    private String phone;

    private int schoolId;
    private String remark;
    private int userId;
    /**
     * Stays -1 when no argument bundle is passed; if the bundle exists, it is overwritten with
     * whatever getIntParam returns for "transferUserId".
     */
    private int transferUserId = -1;

    private TextView tvExitSchoolName;
    private TextView tvGetCode;
    private TextView tvGetCodeSpeech;
    private TextView tvWarningTips;

    /**
     * Length of the resend lockout after a text code is sent: 60 000 ms, so the button counts down
     * from about 59 to 0 once a second before it can be tapped again.
     */
    private final int timeoutMillis = 1000 * 60;
    private final int intervalMillis = 1000;
    private CountDownTimer countDownTimer;

    @Override
    public int contentView() {
        return R.layout.frg_exit_kindergarten;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Every verification message goes to the logged-in user's own mobile number; an empty
        // number leaves the label as laid out, and both code requests then do nothing or send to
        // an empty number.
        phone = App.getUserInfo().mobile;

        DoubleClickTextView tvTitle = (DoubleClickTextView) findViewById(R.id.tv_title);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
        initTitleBar(R.string.exit_kindergarten_validate, R.drawable.icon_back);

        tvYourNumber = (TextView) findViewById(R.id.tv_your_number);
        etCode = (EditText) findViewById(R.id.et_code);
        btnConfirm = (Button) findViewById(R.id.bt_confirm);
        btnConfirm.setOnClickListener(this);
        if (!TextUtils.isEmpty(phone)) {
            tvYourNumber.setText(phone);
        }

        BundleParamsBean paramsBean = BundleParamsBean.getParamsBean(getArguments());
        // Stays empty when the fragment was opened without arguments, so the tip text is still
        // formatted without a null.
        String schoolName = "";
        if (paramsBean != null) {
            schoolId = paramsBean.getIntParam("school_id");
            schoolName = paramsBean.getStrParam("schoolName");
            remark = paramsBean.getStrParam("content");
            userId = paramsBean.getIntParam("userId");
            transferUserId = paramsBean.getIntParam("transferUserId");
        }

        tvExitSchoolName = (TextView) findViewById(R.id.tv_exit_school_name);
        tvExitSchoolName.setText(getString(R.string.exit_kindergarent_tips, schoolName));

        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        tvGetCodeSpeech = (TextView) findViewById(R.id.tv_get_code_speech);
        tvWarningTips = (TextView) findViewById(R.id.tv_warning_tips);

        tvWarningTips.setText(Html.fromHtml(getString(R.string.get_code_error_tips)));
        // Underlines the voice-code link so it reads as a link next to the text-code button.
        tvGetCodeSpeech.setPaintFlags(tvGetCodeSpeech.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        tvGetCode.setOnClickListener(this);
        tvGetCodeSpeech.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.btn_left) {
            getActivity().finish();

        } else if (i == R.id.tv_get_code) {
            // Without a phone number the tap is ignored silently and no countdown starts.
            if (!TextUtils.isEmpty(phone)) {
                DismissSmsSender.sendDismissSms(mContext, getChildFragmentManager(), phone,
                        1, new DismissSmsSender.SmsResultCallback() {
                            @Override
                            public void onSmsResult(SMSConfirmResult smsConfirmResult) {
                                // The countdown only starts when the send returned a result with
                                // no error, so a failed send leaves the button usable for a retry.
                                if (smsConfirmResult != null && TextUtils.isEmpty(smsConfirmResult.error)) {
                                    Toast.makeText(mContext, getString(R.string.sms_confirm_send2), Toast.LENGTH_LONG).show();
                                    startCountDown(timeoutMillis);
                                }
                            }
                        });
            }
        } else if (i == R.id.tv_get_code_speech) {
            YesNoDialogV2.newInstance("", getString(R.string.get_sms_code_error_tips), new StateListener() {
                // The voice code is requested as soon as the tip dialog is shown, not when it is
                // confirmed, so showing the dialog always triggers the call.
                @Override
                public void onShow() {
                    sendVoiceCode();
                }

                @Override
                public void onHide() {
                }
            }).showDialog(getFragmentManager(), "show_tips");
        } else if (i == R.id.bt_confirm) {
            String code = etCode.getText().toString();
            // Only emptiness is checked here; the server judges whether the code is correct.
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(mContext, R.string.password_confirm_cant_be_null, Toast.LENGTH_SHORT).show();
            } else {
                submitExit(code);
            }
        }

    }


    /**
     * 提交
     *
     * @param code
     */
    private void submitExit(String code) {
        // When the session has ended the submit is dropped with no message and no loading frame.
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            showLoadingFrame(LOADING_FRAME_POST);
            DimissionSchoolReq request = new DimissionSchoolReq();
            request.targetUrl = ApiUrls.dimissionSchoolUrl;
            request.code = code;
            request.remark = remark;
            request.phone = phone;
            // The request sends school and uid as strings but userId and transferUserId as ints.
            request.schoolId = schoolId + "";
            request.userType = App.getAppType();
            request.uid = App.getUserInfo().uid + "";
            request.userId = userId;
            request.transferUserId = transferUserId;
            RequestManager.getInstance().post(mContext, request, new ResponseCallback<BaseResultV2>() {
                @Override
                public void onSuccess(BaseResultV2 result) throws Exception {
                    dismissLoadingFrame();
                    // Only leaving the school the user is currently signed in to forces a logout;
                    // leaving another school just clears the loading frame and stays on this page.
                    if (App.getUserInfo().school_id == schoolId) { //退出幼儿园
                        LogoutManager.getInstance().logout(mContext);
                    }

                }

                @Override
                public void onError(int errorType, Object errorMsg) {
                    dismissLoadingFrame();
                }
            });

        }

    }

    /**
     * 语音验证码
     */
    private void sendVoiceCode() {
        DismissSmsSender.sendDismissSms(mContext, getChildFragmentManager(), phone,
                2, new DismissSmsSender.SmsResultCallback() {
            @Override
            public void onSmsResult(SMSConfirmResult smsConfirmResult) {
                if (smsConfirmResult != null && TextUtils.isEmpty(smsConfirmResult.error)) {
                    Toast.makeText(mContext, R.string.voice_confirm_send, Toast.LENGTH_LONG).show();
                    // Greys out the voice link after a successful call but leaves it clickable, so
                    // it can be requested again.
                    tvGetCodeSpeech.setTextColor(getResources().getColor(R.color.color_999999));
                }
            }
        });
    }


    /**
     * Disables the get-code button and shows remaining seconds until the timer finishes, then
     * restores the normal size, background and label.
     */
    private void startCountDown(int count) {
        tvGetCode.setEnabled(false);
        tvGetCode.setClickable(false);
        tvGetCode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tvGetCode.setBackgroundResource(R.drawable.bg_btn_get_code_dis);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(count, intervalMillis) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59 999 ms left shows as 59.
                tvGetCode.setText(getString(R.string.get_code_count_time, millisUntilFinished / 1000 + ""));
            }

            @Override
            public void onFinish() {
                tvGetCode.setEnabled(true);
                tvGetCode.setClickable(true);
                tvGetCode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                tvGetCode.setBackgroundResource(R.drawable.bg_28d19d_corner_4);
                tvGetCode.setText(getString(R.string.get_mar));
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled here so that onTick and onFinish do not touch views after the fragment is
        // gone; the timer is null if no code was ever sent.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
