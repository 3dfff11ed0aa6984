package net.torritra.wisdomtree.core.act;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import net.torritra.utils.PhoneUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.FamilyListResultV6;
import net.torritra.wisdomtree.net.bean.InviteSendRequest;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * 输入邀请家人手机号界面
 */
public class InviteFamilyPhoneNumAct extends BaseFragAct {
	private EditText mobileInput;
	private View chooseContactView;
	private View sendButton;
	private ImageView avatarView;
	private TextView nameView;

	private int familyId;
	private String familyName;
	/**
	 * This -1 is always overwritten in initViews, where a missing "gender" extra reads as 0.
	 */
	private int gender = -1;

	@Override
	public int getLayoutId() {
		return R.layout.invite_family_phone_num;
	}

	@Override
	public boolean hasTitleBar() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		applyTitleWithBack("邀请家人", true);
		setTopLineVisible(false);

		initViews();
	}

	public void initViews() {
		avatarView = (ImageView) findViewById(R.id.iv_avatar);
		nameView = (TextView) findViewById(R.id.tv_name);
		mobileInput = (EditText) findViewById(R.id.invite_mobile);
		chooseContactView = findViewById(R.id.invite_choose_contact);
		chooseContactView.setOnClickListener(this);
		sendButton = findViewById(R.id.btn_send_invite);
		sendButton.setOnClickListener(this);

		// This screen reads the keys "id" and "name". It passes the same values on as "family_id"
		// and "family_relation".
		familyId = getIntent().getIntExtra("id", 0);
		gender = getIntent().getIntExtra("gender", 0);
		familyName = getIntent().getStringExtra("name");

		nameView.setText(Html.fromHtml(getString(R.string.invite_family_name, familyName)));
		if (gender == 1) {
			avatarView.setImageResource(R.drawable.icon_my_invite_manhead);
		} else {
			avatarView.setImageResource(R.drawable.icon_my_invite_womanhead);
		}
	}

	public void sendInvite() {
			// Nothing is sent unless the user is logged in. Both callbacks dismiss the loading
			// indicator shown here.
			if(UserSessionManager.getInstance().checkLoggedIn(mContext, true)){
			setLoadingState(loadingState);
			InviteSendRequest requestParam = new InviteSendRequest();
			requestParam.user_id = App.getUserInfo().user_id;
			requestParam.from_mobile = App.getUserInfo().mobile;
			requestParam.to_mobile = mobileInput.getText().toString().trim();
			// The family relation id is sent as subtype.
			requestParam.subtype = familyId;
			requestParam.child_id = App.getUserInfo().child_id;
			RequestManager.getInstance().request(mContext, ApiUrls.INVITE_SEND, requestParam, UserInfo.class, new ResponseCallback<UserInfo>() {
				@Override
				public void onSuccess(UserInfo data) {
				dismissLoading();
					// is_new 0 opens AfreshInviteFamilyMemberAct with the record as the "info"
					// string. is_new 1 opens the notify screen. Any other value only dismisses the
					// loading indicator.
					if (data.is_new == 0) {
						FamilyListResultV6 familyListResult = new FamilyListResultV6();
						FamilyListResultV6.Family familyResult = familyListResult.new Family();
						familyResult.call = familyName;
						familyResult.icon = data.avatar;
						familyResult.subtype = familyId;
						// The number is read from the input again when the response arrives, not
						// when the request was made.
						familyResult.to_mobile = mobileInput.getText().toString().trim();
						// The status is turned into a String by concatenation.
						familyResult.status = data.status + "";
						Gson jp = new Gson();
						String jsonString = jp.toJson(familyResult);
						Intent myIntent = new Intent(mContext, AfreshInviteFamilyMemberAct.class);
						myIntent.putExtra("info", jsonString);
						mContext.startActivity(myIntent);
					} else if (data.is_new == 1) {
						Intent intent = new Intent(mContext, InviteFamilyNotifyAct.class);
						intent.putExtra("family_id", familyId);
						intent.putExtra("family_relation", familyName);
						intent.putExtra("from_mobile", App.getUserInfo().mobile);
						intent.putExtra("to_mobile", mobileInput.getText().toString().trim());
						intent.putExtra("url", data.url);
						intent.putExtra("gender", data.sex);
						intent.putExtra("my_avatar", data.avatar);
						intent.putExtra("note", data.my_content);
						startActivity(intent);
					}
		        }

				@Override
				public void onError(int errorCode, Object error) {
				dismissLoading();
				}

			});
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.invite_choose_contact) {
			try {
				Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				// Request code 101 must match the case handled in onActivityResult.
				startActivityForResult(intent, 101);
			} catch (Exception e) {

			}
		} else if (id == R.id.btn_send_invite) {
			// Exactly 11 characters are required after trimming. Otherwise the toast is shown and
			// nothing is sent.
			if (mobileInput.getText().toString().trim().length() != 11) {
				Toast.makeText(mContext, R.string.please_input_right_mobile, Toast.LENGTH_SHORT).show();
				return;
			}

			if (!TextUtils.isEmpty(mobileInput.getText().toString().trim())) {
				sendInvite();
			} else {
				Toast.makeText(mContext, R.string.empty_invite_phone, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 101:
			if (resultCode == RESULT_OK) {
				// Any exception while reading the contact is swallowed, and the input stays
				// unchanged.
				try {
					// 查询联系人
					Cursor cursor = managedQuery(data.getData(), null, null, null, null);
					if (cursor != null && cursor.moveToFirst()) {
						String contactId = cursor.getString(cursor.getColumnIndex(Contacts._ID));
						// 联系人的姓名
						String name = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
						// HAS_PHONE_NUMBER is read as a string, and only "1" counts as having a
						// phone.
						Boolean hasPhone = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(Contacts.HAS_PHONE_NUMBER)).equalsIgnoreCase("1") ? "true" : "false");
						String num = "";
						if (hasPhone) {
							// 获取用户联系人的电话
							Cursor phones = getContentResolver().query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = ?", new String[] { contactId }, null);
							// With no phone rows, break leaves the switch and the input keeps its
							// current text.
							if (phones == null || phones.getCount() < 1) {
								break;
							}
							// Each row overwrites num, so with several numbers the last row wins.
							while (phones.moveToNext()) {
								num = phones.getString(phones.getColumnIndex(Phone.NUMBER));
							}
							phones.close();
						}
						// This also runs for a contact without a phone, with num still "". The
						// input text is replaced either way.
						num = PhoneUtils.formatNumber(num);
						mobileInput.setText(num);
					}
				} catch (Exception e) {
				}
			}
			break;

		default:
			break;
		}
	}
}
