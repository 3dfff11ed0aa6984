package net.torritra.wisdomtree.core.im.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torritra.wangyilibrary.bean.AnnouncementInfo;
import com.torritra.wangyilibrary.utils.WYUtils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;

import net.torritra.utils.LogUtils2;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;

/**
 * Edits a team announcement and writes it to the team through the NIM TeamService.
 */
public class EditAnnouncementAct extends BaseFragAct {
	private TextView tv_cancel;
	private TextView tv_right;
	private EditText et_announcement;
	private String teamId;
	protected BundleParamsBean bundleParams;
	private String oldannouncement = "";

	@Override
	public int getLayoutId() {
		return R.layout.act_edit_announcement;
	}

	@Override
	public boolean hasTitleBar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_cancel.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		et_announcement = (EditText) findViewById(R.id.et_announcement);
		bundleParams = BundleParamsBean.getParamsBean(getIntent().getExtras());
		if (bundleParams != null) {
			teamId = bundleParams.getStrParam("tid");
			// If the bundle has no value this may set oldannouncement to null, and the equals call
			// in submitAnnouncement would then fail.
			oldannouncement = bundleParams.getStrParam("oldannouncement");
		}
		if (!TextUtils.isEmpty(oldannouncement)) {
			et_announcement.setText(oldannouncement);
		}
		et_announcement.setFocusable(true);
		et_announcement.setFocusableInTouchMode(true);
		et_announcement.requestFocus();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.tv_cancel) {
			finish();
		} else if (id == R.id.tv_right) {
			submitAnnouncement();
		}
	}

	private void submitAnnouncement() {
		String newAnnouncement = et_announcement.getText().toString();
		// Submitting unchanged text is refused; an empty new text is accepted when the old one was
		// not empty.
		if (oldannouncement.equals(newAnnouncement)) {
			Toast.makeText(EditAnnouncementAct.this, "新公告不能和原公告相同！", Toast.LENGTH_SHORT).show();
		} else {
			AnnouncementInfo announcement = new AnnouncementInfo();
			// The stored value is a serialized AnnouncementInfo holding just the new entry, so it
			// replaces the whole announcement field instead of adding to it.
			AnnouncementInfo.AnnouncementDate data = announcement.new AnnouncementDate();
			data.content = newAnnouncement;
			data.time = System.currentTimeMillis();
			data.creator = NimUIKit.getAccount();
			announcement.data.add(data);
			String newA = WYUtils.beanToStr(announcement);
			LogUtils2.e("announcement==", newA);
			NIMClient.getService(TeamService.class)
					.updateTeam(teamId, TeamFieldEnum.Announcement, newA).setCallback(new RequestCallback() {
				@Override
				public void onSuccess(Object o) {
					onAnnouncementSaved((Void) o);
				}

				public void onAnnouncementSaved(Void v) {
					// Also closes the announcement list screen, if it is open, so it is rebuilt
					// with the new content.
					if (AnnouncementAct.instance != null) {
						AnnouncementAct.instance.finish();
					}
					Toast.makeText(EditAnnouncementAct.this.context, "新建公告成功", Toast.LENGTH_SHORT).show();
					finish();
				}

				@Override
				public void onFailed(int code) {
					Toast.makeText(EditAnnouncementAct.this.context, "修改群公告失败", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onException(Throwable exception) {
					Toast.makeText(EditAnnouncementAct.this.context, "修改群公告失败", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
