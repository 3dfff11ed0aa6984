/*
 * Shows notification settings with one message-sound checkbox. Its state is stored under
 * "notify_msg_sound" (default true). Each change saves the flag, updates the push do-not-disturb
 * setting through AliPushManager, and logs a click event when App.getAppType() is 2.
 */
package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.alipush.AliPushManager;
import net.torritra.wisdomtree.net.security.CacheUtils;

public class SettingsNotifyFrg extends BaseFrg implements CompoundButton.OnCheckedChangeListener {
	private static final String TAG = SettingsNotifyFrg.class.getSimpleName();

	private View friendNotifyLayout;
	protected CheckBox msgSoundCheckBox;

	@Override
	public int contentView() {
		return R.layout.frg_settings_notify;
	}

	@Override
	public boolean titleBarVisible() {
		return true;
	}

	@Override
	public void initView(Bundle bundle) {
		initTitleBar(R.string.set_notify, true);

		friendNotifyLayout = findViewById(R.id.ll_friend_notify);
		msgSoundCheckBox = (CheckBox) findViewById(R.id.notify_msg_sound);

		// The listener is attached before setChecked. Restoring a stored value that differs from
		// the layout's initial state therefore runs onCheckedChanged, which writes the same flag
		// again and sends the push setting again.
		msgSoundCheckBox.setOnCheckedChangeListener(this);

		msgSoundCheckBox.setChecked(CacheUtils.getBoolean(mContext, "notify_msg_sound", true));

		SCHelperUtil.getInstance().track_app_browse(mContext,"提醒设置","","","","");

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();
		if (id == R.id.notify_msg_sound) {
			// 消息提示音开关，同时修改勿扰时间段
			CacheUtils.putBoolean(mContext,"notify_msg_sound", isChecked);
			// Sound on passes all zeros. Sound off passes 0, 0, 23, 59, which is the time span the
			// existing comment refers to.
			if (isChecked) {
				AliPushManager.getInstance().setDoNotDisturb(0, 0, 0, 0, null);
			} else {
				AliPushManager.getInstance().setDoNotDisturb(0, 0, 23, 59, null);
			}
			// 行为统计
			if (App.getAppType() == 2) {
				TabStatManager.getInstance().logEvent("Wo-TiXingSheZhi-TiXingSheZhi-XiaoXiTiShiKaiGuan","click");
			}
		} else if (id == R.id.notify_friend_sound) {
		}
	}


}
