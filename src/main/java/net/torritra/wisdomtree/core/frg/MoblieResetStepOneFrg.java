package net.torritra.wisdomtree.core.frg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.CheckResetMoblieRequest;
import net.torritra.wisdomtree.net.bean.CheckRestMobileResult;

public class MoblieResetStepOneFrg extends BaseFrg {
    private TextView reminderText;
    private EditText mobileInput;

    @Override
    public int contentView() {
        return R.layout.frg_moblie_reset_step_one;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(R.string.mobile_reset_title, true, "下一步");
        reminderText = (TextView) findViewById(R.id.reminad_tv);
        mobileInput = (EditText) findViewById(R.id.new_moblie_et);
        // A signed-out user closes the screen before the reminder is built, because the reminder
        // reads the current user's mobile number.
        if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
            getActivity().finish();
            return;
        }
        // The reminder string is formatted with the old mobile number and rendered as HTML.
        reminderText.setText(Html.fromHtml(getString(R.string.reset_mobile_remind, App.getUserInfo().mobile)));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_right) {
            submitMobile();
        } else if (v.getId() == R.id.btn_right_btn) {
            submitMobile();
        }
        super.onClick(v);
    }

    public void submitMobile() {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            // The new number is captured as final so the success callback passes exactly what was
            // submitted to step two.
            final String newMobile = mobileInput.getText().toString();
            if (TextUtils.isEmpty(newMobile)) {
                Toast.makeText(mContext, R.string.reset_mobile_edit_view_hint, Toast.LENGTH_SHORT).show();
            } else {
                showLoadingFrame(LOADING_FRAME_POST);
                CheckResetMoblieRequest request = new CheckResetMoblieRequest();
                request.user_id = App.getUserInfo().user_id;
                request.old_mobile = App.getUserInfo().mobile;
                request.new_mobile = newMobile;
                RequestManager.getInstance().request(mContext, ApiUrls.CHECK_RESET_MOBILE, request, CheckRestMobileResult.class, new ResponseCallback<CheckRestMobileResult>() {
                    @Override
                    public void onSuccess(CheckRestMobileResult result) {
                        dismissLoadingFrame();
                        // Only code 1 proceeds to step two; any other code shows the server
                        // message and stays on this screen.
                        if (result.code == 1) {
                            BundleParamsBean params = new BundleParamsBean();
                            params.addParam("new_mobile", newMobile);
                            // Step two is started for result with request code 44;
                            // onActivityResult closes this screen when it reports RESULT_OK.
                            ActivityNavigator.startFragmentForResultWithParams(MoblieResetStepOneFrg.this, MoblieResetStepTwoFrg.class, params, 44);

                        } else {
                            Toast.makeText(mContext, result.msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(int requestCode, Object oj) {
                        dismissLoadingFrame();
                    }

                });
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result finishes this activity regardless of request code, so a completed step two
        // also ends step one.
        if (resultCode == Activity.RESULT_OK) {
            getActivity().finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
