package net.torritra.wisdomtree.core.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvetia.plugin.sharelibrary.ShareManager;
import com.torvetia.plugin.sharelibrary.bean.ShareBean;

import net.torritra.utils.image2.AvatarLoader;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;

/**
 * 邀请家人通知页
 */
public class InviteFamilyNotifyAct extends BaseFragAct {

	/**
	 * The views are bound in initViews, which onCreate calls after the title bar is set up.
	 */
	private ImageView avatarView;
	private TextView nameView;
	private TextView mobileView;
	private TextView accountHintView;
	private TextView accountView;
	private TextView passwordView;
	private LinearLayout qqLayout;
	private LinearLayout webchatLayout;
	private LinearLayout noteLayout;

	private int gender;
	private String myAvatar;

	private String familyRelation;
	private String fromMobile;
	private String toMobile;
	private String shareUrl;
	private String note;
	private int familyId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		applyTitleWithLeftIcon("邀请家人", R.drawable.icon_back);
		setTopLineVisible(false);

		initViews();
	}

	@Override
	public int getLayoutId() {
		return R.layout.invite_family_notify_main;
	}

	@Override
	public boolean hasTitleBar() {
		return true;
	}

	private void initViews() {
		avatarView = (ImageView) findViewById(R.id.iv_avatar);
		// The logged-in user's avatar is requested first. The gender image set below, and the
		// avatar from "my_avatar" when that is given, are applied after it.
		AvatarLoader.displayAvatar(App.getUserInfo().avatar, avatarView, R.drawable.icon_default_baby_head);
		nameView = (TextView) findViewById(R.id.tv_name);
		mobileView = (TextView) findViewById(R.id.mobile);
		accountHintView = (TextView) findViewById(R.id.tv_account_hint);
		accountView = (TextView) findViewById(R.id.tv_account);
		passwordView = (TextView) findViewById(R.id.tv_password);

		qqLayout = (LinearLayout) findViewById(R.id.ll_invite_qq);
		webchatLayout = (LinearLayout) findViewById(R.id.ll_invite_webchat);
		noteLayout = (LinearLayout) findViewById(R.id.ll_invite_note);
		qqLayout.setOnClickListener(this);
		webchatLayout.setOnClickListener(this);
		noteLayout.setOnClickListener(this);

		// These extras are filled by InviteFamilyPhoneNumAct. A missing int reads as 0. A missing
		// string stays null and shows as "null" in the concatenated texts.
		Intent intent = getIntent();
		familyId = intent.getIntExtra("family_id", 0);
		gender = intent.getIntExtra("gender", 0);
		familyRelation = intent.getStringExtra("family_relation");
		fromMobile = intent.getStringExtra("from_mobile");
		toMobile = intent.getStringExtra("to_mobile");
		shareUrl = intent.getStringExtra("url");
		myAvatar = intent.getStringExtra("my_avatar");
		note = intent.getStringExtra("note");

		// Only gender 1 selects the man images. Any other value, including a missing extra,
		// selects the woman images.
		if (gender == 1) {
			avatarView.setImageResource(R.drawable.icon_my_invite_manhead_down);
		} else {
			avatarView.setImageResource(R.drawable.icon_my_invite_womanhead_down);
		}
		// When there is no avatar URL, the "_down" drawable set above stays as the picture.
		if (!TextUtils.isEmpty(myAvatar)) {
			if (gender == 1) {
				AvatarLoader.displayAvatar(myAvatar, avatarView, R.drawable.icon_my_invite_manhead);
			} else {
				AvatarLoader.displayAvatar(myAvatar, avatarView, R.drawable.icon_my_invite_womanhead);
			}
		}
		nameView.setText("邀请 " + familyRelation + " 加入");
		mobileView.setText("手机号码：" + toMobile);
		// Html.fromHtml is needed because these formatted strings may carry markup. The account
		// line uses the invitee's mobile, and the password line uses the inviter's.
		accountHintView.setText(Html.fromHtml(getString(R.string.invite_account_password, familyRelation)));
		accountView.setText(Html.fromHtml(getString(R.string.account, toMobile)));
		passwordView.setText(Html.fromHtml(getString(R.string.password, fromMobile)));

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.ll_invite_qq) {
			ShareBean qqShare = new ShareBean();
			qqShare.platform = "QQ";
			qqShare.title = getString(R.string.invite_family);
			// The share text is built from the logged-in user's name. toString() drops any markup.
			// The QQ and Wechat branches differ only in the platform string.
			qqShare.content = Html.fromHtml(getString(R.string.attention_grow, App.getUserInfo().name)).toString();
			qqShare.thumb_pic = myAvatar;
			qqShare.share_url = shareUrl;
			ShareManager.getInstance(mContext).share(mContext, qqShare);
		} else if (id == R.id.ll_invite_webchat) {
			ShareBean webChatShare = new ShareBean();
			webChatShare.platform = "Wechat";
			webChatShare.title = getString(R.string.invite_family);
			webChatShare.content = Html.fromHtml(getString(R.string.attention_grow, App.getUserInfo().name)).toString();
			webChatShare.thumb_pic = myAvatar;
			webChatShare.share_url = shareUrl;
			ShareManager.getInstance(mContext).share(mContext, webChatShare);
		} else if (id == R.id.ll_invite_note) {
			try {
				// "smsto:" with no number opens the SMS composer without a recipient. If no
				// activity handles it, the exception is only logged.
				Uri smsToUri = Uri.parse("smsto:");
				Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				mIntent.putExtra("sms_body", note);
				mContext.startActivity(mIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (id == R.id.btn_left) {
			// Both the title-bar back button and the hardware back key open the family list and
			// finish this screen.
			startActivity(new Intent(mContext, FamilyListNewAct.class));
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes BACK, so the default back handling never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(mContext, FamilyListNewAct.class));
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
