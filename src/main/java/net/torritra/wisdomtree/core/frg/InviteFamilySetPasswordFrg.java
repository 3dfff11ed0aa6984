package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.InviteFamilyMainAct;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BaseResult;
import net.torritra.wisdomtree.net.bean.InviteFamilyRequest;

/**
 * Final step. It reuses the SMS-code screen as a password form and posts the whole invite request
 * built up over the earlier steps.
 */
public class InviteFamilySetPasswordFrg extends BaseFrg {
    protected TextView hintText;
    protected EditText passwordInput;
    protected Button resendButton;
    protected TextView tipText;
    protected Button nextButton;

    protected InviteFamilyMainAct mainAct;
    private static final String TAG = InviteFamilySetPasswordFrg.class.getSimpleName();

    @Override
    public int contentView() {
        // This uses the same layout as InviteFamilyInputSMSCodeFrg. The code field becomes the
        // password field and the resend button is hidden.
        return R.layout.frg_input_sms_code;
    }

    @Override
    public boolean titleBarVisible() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mainAct = (InviteFamilyMainAct) getActivity();

        hintText = (TextView) findViewById(R.id.input_mobile_code_of);
        tipText = (TextView) findViewById(R.id.input_sms_code_tip);
        passwordInput = (EditText) findViewById(R.id.invite_input_et);
        resendButton = (Button) findViewById(R.id.input_sms_code_btn);
        nextButton = (Button) findViewById(R.id.next_step);
        nextButton.setOnClickListener(this);

        hintText.setText(String.format(getString(R.string.set_password_for),
                                       mainAct.getInviteFamily().call
        ));
        passwordInput.setHint(getString(R.string.hint_set_default_passwd));
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_PASSWORD);
        resendButton.setVisibility(View.GONE);
    }

    /**
     * Accepted lengths are 6 to 30 characters inclusive. For example, 5 shows "too short", 31
     * shows "too long", and 6 or 30 are submitted.
     */
    public void submitPassword() {
        String password = passwordInput.getText() == null ? null : passwordInput.getText()
                .toString();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(mContext, R.string.password_cant_be_null, Toast.LENGTH_SHORT)
                    .show();
        } else if (!TextUtils.isEmpty(password)
                && password.length() < 6) {
            Toast.makeText(getActivity(), R.string.password_too_short, Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(password)
                && password.length() > 30) {
            Toast.makeText(getActivity(), R.string.password_too_long, Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(password)
                && password.length() >= 6
                && password.length() <= 30) {
            // The password joins the mobiles and code already stored in the same shared request,
            // and that request is posted as a whole.
            mainAct.onTapExit().password = password;
            InviteFamilyRequest inviteFamilyRequest = mainAct.onTapExit();
            postInvite(inviteFamilyRequest);
        }
    }

    private void postInvite(final InviteFamilyRequest request) {
        showLoadingFrame(LOADING_FRAME_POST);
        RequestManager.getInstance().request(mContext, ApiUrls.INVITE_FAMILY, request,
                BaseResult.class, new ResponseCallback<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        dismissLoadingFrame();
                        // Success closes the whole invite flow. On error the user stays here with
                        // the typed password.
                        mainAct.finish();
                        Toast.makeText(mContext, R.string.invite_family_success, Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void onError(int errorCode, Object msg) {
                        dismissLoadingFrame();
                    }
                });
    }
}
