package net.torritra.wisdomtree.core.frg;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.LikeToastNomalDialog;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.CheckRestMobileResult;
import net.torritra.wisdomtree.net.bean.ResetMoblieRequest;
import net.torritra.wisdomtree.net.bean.RestMobileCaptchaResult;
import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * Second step of changing the account's mobile number: sends a captcha to the new number, then
 * submits it to bind the number to the current user.
 */
public class MoblieResetStepTwoFrg extends BaseFrg {
	public String newMobile;
	public Button submitBtn;
	private TextView reminderTv;
	private TextView voiceWarningTv;
	public Button smsConfirmBtn;
	private EditText captchaEt;

	private CountDownTimer countDownTimer;

	/**
	 * The resend lock lasts 60 seconds, counted down in 1 second ticks, so the button shows 60,
	 * 59, ... down to 1.
	 */
	private final int countDownMillis = 1000 * 60;
	private final int tickIntervalMillis = 1000;

	@Override
	public int contentView() {
		return R.layout.frg_moblie_reset_step_two;
	}

	@Override
	public boolean titleBarVisible() {
		return true;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		initTitleBar(R.string.mobile_reset_check_captcha_title, true);
		BundleParamsBean bundleParamsBean = BundleParamsBean.getParamsBean(getArguments());
		// Without arguments no views are bound and no listeners are set, so later clicks or
		// callbacks would find these fields null.
		if(bundleParamsBean != null) {
			reminderTv = (TextView) findViewById(R.id.reminad_tv);
			voiceWarningTv = (TextView) findViewById(R.id.reset_mobile_voice_warning_tv);
			submitBtn = (Button) findViewById(R.id.submit_btn);
			smsConfirmBtn = (Button) findViewById(R.id.get_sms_confirm);
			captchaEt = (EditText) findViewById(R.id.captcha_et);
			newMobile = bundleParamsBean.getStrParam("new_mobile");
			// The new number is formatted into an HTML string resource, so the reminder can carry
			// markup around it.
			reminderTv.setText(Html.fromHtml(getString(R.string.reset_mobile_check_captcha_remind, newMobile)));
			
			submitBtn.setOnClickListener(this);
			smsConfirmBtn.setOnClickListener(this);
			
			//请求验证码
			requestCaptcha();
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.submit_btn) {
			submitCaptcha();
		} else if (v.getId() == R.id.get_sms_confirm){
			// The dialog's two actions map to two channels: onShow resends a text captcha, and
			// onHide requests a voice captcha.
			YesNoDialogV2.newInstance(getString(R.string.get_code_from_voice_title), getString(R.string.get_code_from_voice_content), 
					getString(R.string.ok), getString(R.string.get_code_from_voice_cancel),
					new StateListener() {

				@Override
				public void onShow() {
					Toast.makeText(mContext, R.string.send_sms_msg, Toast.LENGTH_SHORT).show();
					requestCaptcha();
				}
				
				@Override
				public void onHide() {
					requestVoiceCaptcha();
				}
			}).showDialog(getFragmentManager(), "code_from_voice");
		}
		// The base class still gets every click after the specific handling above.
		super.onClick(v);
	}

	/**
	 * 请求接口-重置手机号码-获取验证码
	 */
	public void requestCaptcha() {
		// Nothing is sent when no user is logged in; App.getUserInfo() is read only after this check.
		if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
			showLoadingFrame(LOADING_FRAME_POST);
			ResetMoblieRequest request = new ResetMoblieRequest();
			request.user_id = App.getUserInfo().user_id;
			request.new_mobile = newMobile;
			/**
			 * 是否是语音验证码的判断标识
			 * 0：否
			 * 1：是
			 */
			request.is_audio = 0;
			RequestManager.getInstance().request(mContext, ApiUrls.RESET_MOBILE_CAPTCHA, request, RestMobileCaptchaResult.class,
					new ResponseCallback<RestMobileCaptchaResult>() {

						@Override
						public void onSuccess(RestMobileCaptchaResult result) {
							dismissLoadingFrame();
							// The countdown only starts on code 1; on any other code the button
							// stays enabled for another try.
							if (result.code == 1) {
								Toast.makeText(mContext, R.string.captcha_toast, Toast.LENGTH_SHORT).show();
								// The voice warning is hidden here because a text captcha
								// supersedes an earlier voice request.
								voiceWarningTv.setVisibility(View.GONE);
								startCountDown();
							}
						}

						@Override
						public void onError(int status, Object object) {
							dismissLoadingFrame();
						}
					});
		}
	}

	// 请求语音验证码
	private void requestVoiceCaptcha(){
		// Unlike the text request, no loading frame is shown and errors are silent.
		if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
			ResetMoblieRequest request = new ResetMoblieRequest();
			request.user_id = App.getUserInfo().user_id;
			request.new_mobile = newMobile;

			/**
			 * 是否是语音验证码的判断标识
			 * 0：否
			 * 1：是
			 */
			request.is_audio = 1;

			RequestManager.getInstance().request(mContext, ApiUrls.RESET_MOBILE_CAPTCHA, request, RestMobileCaptchaResult.class,
					new ResponseCallback<RestMobileCaptchaResult>() {

						@Override
						public void onSuccess(RestMobileCaptchaResult result) {
							// A null result is handled only on this path; the text captcha
							// callback would throw on null.
							if (result == null){
								Toast.makeText(mContext, R.string.sms_confirm_send_fail, Toast.LENGTH_LONG).show();
								return;
							}
							if (result.code == 1) {
								LikeToastNomalDialog.newInstance("提示", getString(R.string.get_code_from_voice_warning)).showDialog(getFragmentManager(), "voice_warning");
								startCountDown();
								// The warning stays visible until a later text captcha succeeds
								// and hides it.
								voiceWarningTv.setVisibility(View.VISIBLE);
							}
						}

						@Override
						public void onError(int status, Object object) {
						}
					});
		}
	}

	/**
	 * 请求接口-重置手机号码-重置
	 */
	public void submitCaptcha() {
		if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
			/*----------获取用户输入内容----------*/
			String captchaId = captchaEt.getText().toString();

			/*----------判空----------*/
			if(TextUtils.isEmpty(captchaId)) {
				Toast.makeText(mContext, R.string.captcha_null, Toast.LENGTH_SHORT).show();
				return;
			}
			
			showLoadingFrame(LOADING_FRAME_POST);
			ResetMoblieRequest request = new ResetMoblieRequest();
			request.user_id = App.getUserInfo().user_id;
			// The stored old number is sent next to the new one so the server can check the
			// change.
			request.old_mobile = App.getUserInfo().mobile;
			request.new_mobile = newMobile;
			request.captcha = captchaId;
			RequestManager.getInstance().request(mContext, ApiUrls.RESET_MOBILE_CHECK, request, CheckRestMobileResult.class,
					new ResponseCallback<CheckRestMobileResult>() {

						@Override
						public void onSuccess(CheckRestMobileResult result) {
							dismissLoadingFrame();
							// The server message is shown for both success and failure.
							Toast.makeText(mContext, result.msg, Toast.LENGTH_SHORT).show();
							if (result.code == 1) {

								// The cached login name is updated so later logins use the new
								// number.
								CacheUtils.saveString(mContext, "uname", newMobile);
								
								App.getUserInfo().mobile = newMobile;
								// The in-memory user is changed before it is persisted, so both
								// copies hold the new number.
								UserSessionManager.getInstance().saveUserInfo(mContext, App.getUserInfo());
								// RESULT_OK tells the caller the number was changed.
								getActivity().setResult(Activity.RESULT_OK);							
								getActivity().finish();
							}
						}

						@Override
						public void onError(int status, Object object) {
							dismissLoadingFrame();
						}
					});
		}
	}

	/**
	 * Each call creates a new timer without cancelling the previous one, so two runs can overlap
	 * and update the button together.
	 */
	private void startCountDown() {
		smsConfirmBtn.setEnabled(false);
		smsConfirmBtn.setClickable(false);

		countDownTimer = new CountDownTimer(countDownMillis, tickIntervalMillis) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Ticks may arrive after the fragment is detached; getString would fail then, so
				// the update is skipped.
				if (isAdded()) {
					// For example, 59400 ms left divided by 1000 shows 59.
					String a = String.format(getString(R.string.captcha_down), millisUntilFinished / tickIntervalMillis + "");
					smsConfirmBtn.setText(a);
				}
			}

			@Override
			public void onFinish() {
				smsConfirmBtn.setEnabled(true);
				smsConfirmBtn.setClickable(true);
				smsConfirmBtn.setText(R.string.login_get_sms_confirmation);
			}
		};
		countDownTimer.start();
	}

	@Override
	public void onDestroy() {
		// The timer is cancelled so it stops touching the button after the fragment is gone.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}
}
