/*
 * Lets a logged-in user change their password. The screen collects the old password, the new one
 * and a repeat of it, and limits the two new-password fields to letters and digits as they are
 * typed; each of those two fields can switch between masked and plain text. On submit, onClick
 * reads all three fields, checkPasswordInput validates them in a fixed order, and
 * requestPasswordChange sends them to the server. The submit button is unclickable while a request
 * is pending and is enabled again in either callback. After a successful change the new password
 * is cached and the host activity closes.
 */
package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BaseResult;
import net.torritra.wisdomtree.net.bean.ChangePasswdRequest;
import net.torritra.wisdomtree.net.security.CacheUtils;

public class SettingsChangePasswdFrg extends BaseFrg {
	private EditText oldPasswordInput, newPasswordInput, repeatPasswordInput;
	private ImageView showPasswordIcon, showRepeatPasswordIcon;
	private Button submitButton;
	/**
	 * Filled from App.getUserInfo() just before each request, and only read while building that
	 * request.
	 */
	private int userId;

	@Override
	public int contentView() {
		return R.layout.frg_settings_change_passwd;
	}

	@Override
	public boolean titleBarVisible() {
		return true;
	}

	@Override
	public void initView(Bundle bundle) {
		initTitleBar(R.string.change_passwd, true);
		oldPasswordInput = (EditText) findViewById(R.id.settings_input_original_passwd);
		newPasswordInput = (EditText) findViewById(R.id.settings_input_new_passwd);
		repeatPasswordInput = (EditText) findViewById(R.id.settings_input_repeat_passwd);
		submitButton = (Button) findViewById(R.id.submit_change_passwd);
		submitButton.setOnClickListener(this);

		showPasswordIcon = (ImageView) findViewById(R.id.iv_show_pwd);
		showRepeatPasswordIcon = (ImageView) findViewById(R.id.iv_show_pwd2);
		showPasswordIcon.setOnClickListener(this);
		showRepeatPasswordIcon.setOnClickListener(this);

		//输入监听，只允许输入英文字母及数字
		newPasswordInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// matches needs the whole string to be letters and digits, so one symbol anywhere
				// rejects the text. An empty field is let through so that clearing the field shows
				// no warning.
				if (!editable.toString().isEmpty() && !editable.toString().matches("[A-Za-z0-9]+")) {
					String temp = editable.toString();
					Toast.makeText(mContext, R.string.please_input_limit_pwd, Toast.LENGTH_SHORT).show();
					// Only the final character is dropped, so typing "#" after "abc" leaves "abc".
					// The delete fires this watcher again; it then sees valid text and stops.
					editable.delete(temp.length() - 1, temp.length());
					newPasswordInput.setSelection(editable.length());
				}
			}
		});
		repeatPasswordInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Same filter for the confirmation field, so both new-password values reach
				// checkPasswordInput as letters and digits only. The old-password field has no
				// filter.
				if (!editable.toString().isEmpty() && !editable.toString().matches("[A-Za-z0-9]+")) {
					String temp = editable.toString();
					Toast.makeText(mContext, R.string.please_input_limit_pwd, Toast.LENGTH_SHORT).show();
					editable.delete(temp.length() - 1, temp.length());
					repeatPasswordInput.setSelection(editable.length());
				}
			}
		});
		// Records an analytics page-browse event with this screen's title each time the view is
		// built.
		SCHelperUtil.getInstance().track_app_browse(mContext,"修改密码","","","","");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.submit_change_passwd) {
			// A null text is read as an empty string, so checkPasswordInput reports it as an empty
			// field instead of throwing.
			String oldPassword = oldPasswordInput.getText() == null ? "" : oldPasswordInput.getText().toString();
			String newPassword = newPasswordInput.getText() == null ? "" : newPasswordInput.getText().toString();
			String confirmPassword = repeatPasswordInput.getText() == null ? "" : repeatPasswordInput.getText().toString();

			if (checkPasswordInput(oldPassword, newPassword, confirmPassword)) {
				requestPasswordChange(oldPassword, newPassword);
			}
		} else if (id == R.id.iv_show_pwd) {
			//设置EditText文本为可见的
			if (newPasswordInput.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
				newPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				showPasswordIcon.setImageResource(R.drawable.icon_plaintext);
			} else {
				//设置EditText文本为隐藏的
				newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				showPasswordIcon.setImageResource(R.drawable.ico_ciphertext);
			}
			// 设置EditText光标位置 为文本结尾
			String etstring = newPasswordInput.getText().toString();
			if (!TextUtils.isEmpty(etstring)) {
				newPasswordInput.setSelection(etstring.length());
			}
		} else if (id == R.id.iv_show_pwd2) {
			// Same toggle for the confirmation field, with its own icon.
			if (repeatPasswordInput.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
				repeatPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				showRepeatPasswordIcon.setImageResource(R.drawable.icon_plaintext);
			} else {
				//设置EditText文本为隐藏的
				repeatPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				showRepeatPasswordIcon.setImageResource(R.drawable.ico_ciphertext);
			}
			// 设置EditText光标位置 为文本结尾
			String et2string = repeatPasswordInput.getText().toString();
			if (!TextUtils.isEmpty(et2string)) {
				repeatPasswordInput.setSelection(et2string.length());
			}
		}
	}

	/**
	 * Checks run in order and only the first failure shows a toast: empty field, shorter than 6,
	 * longer than 30, then mismatch. For example, "abc12" with "abc123" is reported as too short,
	 * not as a mismatch. Lengths 6 to 30 pass. The old password is only checked for being
	 * non-empty.
	 */
	private boolean checkPasswordInput(String oldPassword, String password, String confirmPassword) {
		boolean result = false;
		if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)) {
			Toast.makeText(getActivity(), R.string.password_cant_be_null, Toast.LENGTH_SHORT).show();
		} else if (password.length() < 6 || confirmPassword.length() < 6) {
			Toast.makeText(getActivity(), R.string.password_too_short, Toast.LENGTH_SHORT).show();
		} else if (password.length() > 30 || confirmPassword.length() > 30) {
			Toast.makeText(getActivity(), R.string.password_too_long, Toast.LENGTH_SHORT).show();
		} else if (!password.equals(confirmPassword)) {
			Toast.makeText(getActivity(), R.string.password_confirm_fail, Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}

		return result;
	}

	public void requestPasswordChange(String old_password, final String newPassword) {
		// Disabled before any checks so that a second tap cannot start another request. Each exit
		// path below is meant to enable it again.
		submitButton.setClickable(false);
		if(UserSessionManager.getInstance().isLoggedIn(mContext)){
			// Without cached user info there is no user id to send, so the button is enabled again
			// and nothing is sent.
			if (App.getUserInfo() == null) {
				submitButton.setClickable(true);
				return;
			} else {
				userId = App.getUserInfo().user_id;
			}
			final ChangePasswdRequest request = new ChangePasswdRequest();
			request.user_id = userId;
			request.new_password = newPassword;
			// Both new-password fields get the same value, because checkPasswordInput has already
			// made sure the two inputs match.
			request.new_password2 = newPassword;
			request.old_password = old_password;

			RequestManager.getInstance().request(getActivity(), ApiUrls.CHANGE_PASSWORD, request, BaseResult.class,
					new ResponseCallback<BaseResult>() {
						@Override
						public void onSuccess(BaseResult result) {
							Toast.makeText(getActivity(), getResources().getString(R.string.passwd_change_success), Toast.LENGTH_SHORT)
									.show();
							submitButton.setClickable(true);
							// The cached password under "upass" is replaced, and "login_type" is
							// set to 0 before the activity finishes.
							CacheUtils.putString(mContext, "upass", newPassword);
							// 修改密码后重置登录方式
							CacheUtils.putInt(mContext, "login_type", 0);
							getActivity().finish();
						}

						@Override
						public void onError(int errorCode, Object errorMessage) {
							// Only the button is enabled again. The form keeps its input so the
							// user can retry.
							submitButton.setClickable(true);
						}
					});
		}
	}

}
