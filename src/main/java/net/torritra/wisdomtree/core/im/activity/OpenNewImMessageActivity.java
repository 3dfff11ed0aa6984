package net.torritra.wisdomtree.core.im.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.torritra.wangyilibrary.bean.ChatExtUserInfo;
import com.torritra.wangyilibrary.bean.ZHSuserinfo;
import com.torritra.wangyilibrary.utils.WYUtils;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.Map;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.im.ChatNavigator;
import net.torritra.wisdomtree.core.im.WYHelper;
import net.torritra.wisdomtree.core.utils.EventDispatcher;

/**
 * Screen with no UI, started from a NIM notification tap: it opens the right chat for a single
 * message, then finishes.
 */
public class OpenNewImMessageActivity extends Activity {
	Handler messageHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<IMMessage> messages = (ArrayList<IMMessage>) getIntent().getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
		// A null list or more than one message can't be tied to one chat, so event 18 is sent and
		// nothing is opened.
		if (messages == null || messages.size() > 1) {
			EventDispatcher.getInstance().dispatch(OpenNewImMessageActivity.this, 18, null);
			finish();
			return;
		}
		IMMessage message = messages.get(0);
		if (message.getSessionType() == SessionTypeEnum.P2P) {
			// P2P messages without a remote extension just close; unlike the other exits, no event
			// 18 is sent.
			Map<String, Object> payload = message.getRemoteExtension();
			if (payload == null || payload.isEmpty()) {
				finish();
				return;
			}
		}
		ZHSuserinfo zhSuserinfo = new ZHSuserinfo();
		switch (message.getSessionType()) {
			case P2P:
				if (message.getRemoteExtension() != null && message.getRemoteExtension().get("IMMessageExt") != null) {
					String ext = message.getRemoteExtension().get("IMMessageExt").toString();
					if (TextUtils.isEmpty(ext)) {
						EventDispatcher.getInstance().dispatch(OpenNewImMessageActivity.this, 18, null);
						finish();
						return;
					}
					ChatExtUserInfo userInfo = WYUtils.strToBean(ext, ChatExtUserInfo.class);
					if (userInfo != null) {
						zhSuserinfo.setAccount(message.getSessionId());
						// Sender and receiver names are swapped, because the extension was written
						// from the sender's side and this device is the receiver.
						zhSuserinfo.setTo_name(userInfo.from_name);
						zhSuserinfo.setForm_name(userInfo.to_name);
						zhSuserinfo.setTip(userInfo.tip);
						zhSuserinfo.setApp_type(App.getAppType());
						ChatNavigator.getInstance().sendSuserinfo(this, zhSuserinfo, 1);
					}
				} else {
					EventDispatcher.getInstance().dispatch(OpenNewImMessageActivity.this, 18, null);
					finish();
					return;
				}
				break;
			case Team:
				zhSuserinfo.setAccount(message.getSessionId());
				if (message.getRemoteExtension() == null) {
					EventDispatcher.getInstance().dispatch(OpenNewImMessageActivity.this, 18, null);
					finish();
					return;
				}
				if (message.getRemoteExtension().get("IMMessageExt") == null) {
					EventDispatcher.getInstance().dispatch(OpenNewImMessageActivity.this, 18, null);
					finish();
					return;
				}
				String ext = message.getRemoteExtension().get("IMMessageExt").toString();
				if (TextUtils.isEmpty(ext)) {
					EventDispatcher.getInstance().dispatch(OpenNewImMessageActivity.this, 18, null);
					finish();
					return;
				}
				ChatExtUserInfo userInfo = WYUtils.strToBean(ext, ChatExtUserInfo.class);
				if (userInfo != null) {
					// Team chats open with a generic "群" name and empty names and tip; the team
					// type comes from the extension.
					zhSuserinfo.setTo_name("");
					zhSuserinfo.setForm_name("");
					zhSuserinfo.setTeam_name("群");
					zhSuserinfo.setTip("");
					if (userInfo != null) {
						zhSuserinfo.setTeam_type(userInfo.group_type);
					} else {
						zhSuserinfo.setTeam_type(2);
					}
					zhSuserinfo.setApp_type(App.getAppType());
					ChatNavigator.getInstance().sendSuserinfo(this, zhSuserinfo, 2);
				}
				break;
			default:
				break;
		}

		// 清除未读数
		WYHelper.getInstance().clearUnreadCount(message.getSessionId(),message.getSessionType());
		// 提醒消息
		WYHelper.getInstance().notifyMessage(message);
		finish();
	}
}
