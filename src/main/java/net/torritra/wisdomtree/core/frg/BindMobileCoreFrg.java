package net.torritra.wisdomtree.core.frg;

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
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.LikeToastNomalDialog;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.InitPasswordRequest;
import net.torritra.wisdomtree.net.bean.SMSConfirmRequest;
import net.torritra.wisdomtree.net.bean.SMSConfirmResult;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * Base fragment for binding a mobile number through an SMS or voice code; subclasses supply the
 * bind type and what happens after a successful bind.
 */
public abstract class BindMobileCoreFrg extends BaseFrg {
	public LinearLayout passwordConfirmLayout;
	protected Button sendCodeButton;
	protected Button finishButton;

	private TextView timeTickText;
	private EditText smsCodeInput;
	private EditText newPasswordInput;
	private EditText newPasswordConfirmInput;

	private final int countdownMillis = 60 * 1000;

	protected String mobileNumber;

	protected EditText mobileInput;
	private TextView voiceWarningText;

	private CountDownTimer countDownTimer;

	private final int resendMillis = 60 * 1000;
	private final int tickIntervalMillis = 1000;

	/**
	 * Stays true until the first SMS request succeeds; for bind type 1, a false value makes the
	 * next tap offer a voice code instead.
	 */
	private boolean smsNotSent = true;

	@Override
	public int contentView() {
		return R.layout.frg_activate_sms_confirm;
	}

	@Override
	public boolean titleBarVisible() {
		return true;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		initTitleBar(R.string.mobile_bind, true);
		// 获取验证码
		sendCodeButton = (Button) findViewById(R.id.get_sms_confirm);
		sendCodeButton.setOnClickListener(this);

		// 输入验证码
		smsCodeInput = (EditText) findViewById(R.id.sms_confirm_input);
		// 确认密码
		newPasswordConfirmInput = (EditText) findViewById(R.id.new_passwd_confirm);
		// 新密码
		newPasswordInput = (EditText) findViewById(R.id.new_passwd);

		// 隐藏本界面中所有输入密码相关的组件
		passwordConfirmLayout = (LinearLayout) findViewById(R.id.password_confirm_layout);
		// The password fields start hidden, so checkPasswordsValid passes unless a subclass makes
		// this layout visible.
		passwordConfirmLayout.setVisibility(View.GONE);

		finishButton = (Button) findViewById(R.id.step1_finish);
		finishButton.setOnClickListener(this);

		timeTickText = (TextView) findViewById(R.id.time_tick);
		// Shows the countdown length in seconds before any code is sent: 60000 / 1000 = 60.
		timeTickText.setText("" + (countdownMillis / 1000));

		mobileInput = (EditText) findViewById(R.id.input_mobile_number);

		finishButton.setText(R.string.save_change);

		voiceWarningText = (TextView) findViewById(R.id.voice_warning_tv);

		newPasswordInput.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only letters and digits are allowed. A bad character removes the last character,
				// not the one just typed, so a bad paste in the middle keeps the bad character and
				// drops the tail.
				if(!s.toString().isEmpty()&&!s.toString().matches("[A-Za-z0-9]+")){
					String temp=s.toString();
					Toast.makeText(mContext,R.string.please_input_limit_pwd,Toast.LENGTH_SHORT).show();
					s.delete(temp.length()-1, temp.length());
					// Deleting the text moves the cursor, so it is put back at the end.
					newPasswordInput.setSelection(s.length());
				}
			}
		});

		newPasswordConfirmInput.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same letters-and-digits rule as the new password field, with the same removal of
				// the last character.
				if(!s.toString().isEmpty()&&!s.toString().matches("[A-Za-z0-9]+")){
					String temp=s.toString();
					Toast.makeText(mContext,R.string.please_input_limit_pwd,Toast.LENGTH_SHORT).show();
					s.delete(temp.length()-1, temp.length());
					newPasswordConfirmInput.setSelection(s.length());
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The manual number field is shown only when the logged-in user has no mobile on record;
		// otherwise the stored number is used.
		if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
			if (TextUtils.isEmpty(App.getUserInfo().mobile)) {
				mobileInput.setVisibility(View.VISIBLE);
			} else {
				mobileInput.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}
		int id = v.getId();
		if (id == R.id.get_sms_confirm) {
			// The number is read again on every tap so that edits made after an earlier send are
			// picked up.
			if (mobileInput.getText() == null) {
				mobileNumber = null;
			} else {
				mobileNumber = mobileInput.getText().toString().trim();
			}
			// The voice dialog appears only for bind type 1 after a successful SMS send. In the
			// dialog, onShow resends the SMS and onHide asks for a voice code.
			if (getBindType() == 1 && !smsNotSent) {
				YesNoDialogV2.newInstance(getString(R.string.get_code_from_voice_title), getString(R.string.get_code_from_voice_content),
					getString(R.string.ok), getString(R.string.get_code_from_voice_cancel),
					new StateListener() {
						@Override
						public void onShow() {
							Toast.makeText(mContext, R.string.send_sms_msg, Toast.LENGTH_SHORT).show();
							sendSmsCode(mobileNumber);
						}

						@Override
						public void onHide() {
							sendVoiceCode();
						}
					}).showDialog(getFragmentManager(), "code_from_voice");
			} else {
				sendSmsCode(mobileNumber);
			}
		} else if (id == R.id.step1_finish) {
			// App.getUserInfo() is dereferenced below, so a missing user ends the tap here.
			if (App.getUserInfo() == null) {
				return;
			}

			// 检查密码是否符合要求
			if (!checkSmsCodeFilled() || !checkPasswordsValid()) {
				return;
			}

			String passwd = "";
			if (newPasswordInput.getText() != null) {
				passwd = newPasswordInput.getText().toString();
			}

			String sms_code = "";
			if (smsCodeInput.getText() != null) {
				sms_code = smsCodeInput.getText().toString();
			}
			// 初始化密码
			bindMobile(passwd, sms_code, App.getUserInfo().user_id, mobileNumber);
		}
	}

	/**
	 * The voice code always goes to the user's stored mobile, never to the typed number. Without a
	 * stored mobile nothing is sent.
	 */
	private void sendVoiceCode() {
		if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
			int user_id = App.getUserInfo().user_id;
			String mobile = App.getUserInfo().mobile;
			if (!TextUtils.isEmpty(mobile)) {
				SMSConfirmRequest params = new SMSConfirmRequest();
				params.user_id = user_id;
				params.mobile = mobile;
				params.is_audio = 1;
				RequestManager.getInstance().request(mContext, ApiUrls.smsConfirmUrl, params,
					SMSConfirmResult.class, new ResponseCallback<SMSConfirmResult>() {
						@Override
						public void onSuccess(SMSConfirmResult result) {
							if (result == null) {
								Toast.makeText(mContext, R.string.sms_confirm_send_fail, Toast.LENGTH_LONG).show();
							} else {
								// 弹框提示
								LikeToastNomalDialog dialog = LikeToastNomalDialog
									.newInstance("提示", getString(R.string.get_code_from_voice_warning));
								dialog.showDialog(getFragmentManager(), "voice_warning");
								// The resend countdown starts only when the voice request
								// succeeds; a null result only shows a toast.
								startCountdown(resendMillis);
								voiceWarningText.setVisibility(View.VISIBLE);
							}
						}

						@Override
						public void onError(int status, Object ret) {
						}
					});
			}
		}
	}

	// 检查手机号码
	private boolean checkMobileNumber(String mobile) {
		// 检查手机号码是否有效
		if (TextUtils.isEmpty(mobile)) {
			Toast.makeText(mContext, R.string.please_input_bind_mobile, Toast.LENGTH_SHORT).show();
			return false;
		} else if (!PhoneUtils.isMobileNumber(mobile)) {
			Toast.makeText(mContext, R.string.please_input_right_mobile_number, Toast.LENGTH_SHORT).show();
			return false;
		} else {
			return true;
		}
	}

	public void sendSmsCode(String phone) {
		if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
			return;
		}
		int user_id = App.getUserInfo().user_id;
		// A stored mobile skips the format check, but params.mobile is still the typed value and
		// may be empty or null.
		if (!TextUtils.isEmpty(App.getUserInfo().mobile) || checkMobileNumber(phone)) {
			Toast.makeText(mContext, R.string.sms_confirm_sending, Toast.LENGTH_SHORT).show();
			SMSConfirmRequest params = new SMSConfirmRequest();
			params.user_id = user_id;
			params.mobile = phone;
			params.is_audio = 0;
			RequestManager.getInstance().request(mContext, ApiUrls.smsConfirmUrl, params, SMSConfirmResult.class,
				new ResponseCallback<SMSConfirmResult>() {
					@Override
					public void onSuccess(SMSConfirmResult result) {
						if (result == null) {
							Toast.makeText(mContext, R.string.sms_confirm_send_fail, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(mContext,
								String.format(getString(R.string.sms_confirm_send), (result.expires_in / 60)),
								Toast.LENGTH_LONG).show();
							voiceWarningText.setVisibility(View.GONE);
							smsNotSent = false;    // 首次发送验证短信成功
						}
						// The countdown starts even when the result is null, which disables
						// resending for 60 s after a failed send as well. onError does not start
						// it.
						startCountdown(countdownMillis);
					}

					@Override
					public void onError(int status, Object ret) {
					}
				});
		}
	}

	private boolean checkSmsCodeFilled() {
		String sms_code = "";
		if (smsCodeInput.getText() != null) {
			sms_code = smsCodeInput.getText().toString();
		}
		if (TextUtils.isEmpty(sms_code)) {
			Toast.makeText(mContext, R.string.password_confirm_cant_be_null, Toast.LENGTH_SHORT).show();
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Disables the send button for duration ms and shows the remaining seconds on it each tick.
	 * Each call creates a new timer and keeps only the latest one.
	 */
	private void startCountdown(int duration) {
		sendCodeButton.setEnabled(false);
		sendCodeButton.setClickable(false);
		countDownTimer = new CountDownTimer(duration, tickIntervalMillis) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Ticks can arrive after the fragment is detached, and getString would then fail,
				// so updates are skipped.
				if (BindMobileCoreFrg.this.isAdded()) {
					timeTickText.setText("" + millisUntilFinished / 1000);
					String verifyCodeHint = String.format(getString(R.string.login_get_sms_confirmation_time_tick),
							"" + millisUntilFinished / 1000);
					sendCodeButton.setText(verifyCodeHint);
				}
			}

			@Override
			public void onFinish() {
				sendCodeButton.setEnabled(true);
				sendCodeButton.setClickable(true);

				// Resets the label to the resend length, which is also 60 s.
				timeTickText.setText("" + resendMillis / 1000);
				sendCodeButton.setText(R.string.login_get_sms_confirmation);
			}
		};

		countDownTimer.start();
	}

	private boolean checkPasswordsValid() {
		// With the password block hidden, no password rule applies.
		if (passwordConfirmLayout.getVisibility() == View.GONE) {
			return true;
		}

		// 检查密码及密码确认是否合法
		// 获取密码
		String password = "";
		// 密码确认
		String pwdConfirm = "";
		if (newPasswordInput.getText() != null) {
			password = newPasswordInput.getText().toString();
		}
		if (newPasswordConfirmInput.getText() != null) {
			pwdConfirm = newPasswordConfirmInput.getText().toString();
		}
		if (TextUtils.isEmpty(password) || TextUtils.isEmpty(pwdConfirm)) {
			Toast.makeText(mContext, R.string.password_cant_be_null, Toast.LENGTH_SHORT).show();
			return false;
		}
		// The allowed length is 6 to 30 characters inclusive, and it is checked on both fields.
		if (password.length() < 6 || pwdConfirm.length() < 6) {
			Toast.makeText(mContext, R.string.password_too_short, Toast.LENGTH_SHORT).show();
			return false;
		}
		if (password.length() > 30 || pwdConfirm.length() > 30) {
			Toast.makeText(mContext, R.string.password_too_long, Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!password.equals(pwdConfirm)) {
			Toast.makeText(mContext, R.string.password_confirm_fail, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	protected void bindMobile(String newPassword, String smsCode, int userId, String mobile) {
		// The typed number is read again here; it replaces the mobile argument only when that
		// argument is empty and the field is not.
		if (mobileInput.getText() == null) {
			mobileNumber = null;
		} else {
			mobileNumber = mobileInput.getText().toString().trim();
		}
		if (TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(mobileNumber)) {
			mobile = mobileNumber;
		}
		InitPasswordRequest request = new InitPasswordRequest();
		request.code = smsCode;
		request.user_id = userId;
		request.new_password = newPassword;
		// Both password fields of the request carry the same value, since the two inputs were
		// already checked to match.
		request.new_password2 = newPassword;
		request.mobile = mobile;
		RequestManager.getInstance().request(mContext, ApiUrls.initPasswordUrl, request, UserInfo.class,
			new ResponseCallback<UserInfo>() {
				@Override
				public void onSuccess(UserInfo data) {
					if (data == null) {
						Toast.makeText(mContext, R.string.bind_mobile_fail, Toast.LENGTH_SHORT).show();
					} else if (data.status == 1) { //绑定成功
						if (App.getUserInfo() != null) {
							// The locally held style is kept, because the returned UserInfo
							// replaces the saved session.
							data.style = App.getUserInfo().style;
						}
						UserSessionManager.getInstance().saveUserInfo(mContext, data);
						Toast.makeText(mContext, R.string.bind_mobile_success, Toast.LENGTH_SHORT).show();
						onBindSucceeded();
					} else {
						Toast.makeText(mContext, R.string.bind_mobile_fail, Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onError(int status, Object ret) {
					Toast.makeText(mContext, R.string.bind_mobile_fail, Toast.LENGTH_SHORT).show();
				}
			});
	}

	public abstract int getBindType();
	public abstract void onBindSucceeded();

	@Override
	public void onDestroy() {
		// Cancelling the timer stops its callbacks from touching views after destruction.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}
}
