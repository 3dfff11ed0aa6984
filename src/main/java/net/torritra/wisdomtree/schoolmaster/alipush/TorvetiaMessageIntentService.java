package net.torritra.wisdomtree.schoolmaster.alipush;

import android.content.Context;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

import net.torritra.utils.LogUtils2;
import net.torritra.wisdomtree.core.utils.alipush.AliPushManager;

/**
 * Receiver service for push callbacks. Only onNotification and onNotificationReceivedInApp update
 * badges and handle types. Opened notifications go to openPushMessage, and the other callbacks
 * only log.
 */
public class TorvetiaMessageIntentService extends AliyunMessageIntentService{

	@Override
	protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
		LogUtils2.error("Ali-push:", "SchoolMaster-alipush-onReceive->收到一条推送通知标题 ： "
					+ title + ", 内容:" + summary+"参数:"+extraMap);
	    // Reporting happens before dispatch, so it is recorded even if handleReceivedMessage
	    // returns early on a null map or failed parse.
	    AliPushManager.getInstance().reportAliPushClient(context);
		//自定义通知逻辑
	    PushDispatcher.getInstance().handleReceivedMessage(this, title, summary, extraMap);
		
	}

	@Override
	protected void onMessage(Context context, CPushMessage cPushMessage) {
		// Pass-through messages are only logged and never reach the dispatcher.
		LogUtils2.error("Ali-push:", "收到一条推送消息 ： " + cPushMessage.getTitle() + ", content:"
				+ cPushMessage.getContent());
	}

	
	
	@Override
	protected void onNotificationOpened(Context context, String title,
			String summary, String extraMap) {
	    LogUtils2.error("Ali-push:",
	            "SchoolMaster-alipush-onReceive->打开推送通知标题 ： " + title + ", 内容:" + summary
	            + "参数:"+ extraMap);
		// extraMap here is the raw JSON string, not a map, so it goes through the string-parsing
		// path.
		PushDispatcher.getInstance().openPushMessage(context, title, summary, extraMap);
	}

	@Override
	protected void onNotificationClickedWithNoAction(Context context,
			String title, String summary, String extraMap) {
		LogUtils2.error("Ali-push:", "onNotificationClickedWithNoAction ： "
				 + " : " + title + " : " + summary + " : "
				+ extraMap);
	}

	@Override
	protected void onNotificationRemoved(Context context, String messageId) {
		LogUtils2.error("Ali-push:", "onNotificationRemoved ： " + messageId);
	}

	@Override
	protected void onNotificationReceivedInApp(Context context, String title, String summary,
			Map<String, String> extraMap, int openType, String openActivity,
			String openUrl) {
		LogUtils2.error("Ali-push:", "onNotificationReceivedInApp ： " 
				+ " : " + title + " : " + summary + "  "
				+ extraMap + " : " + openType + " : " + openActivity
				+ " : " + openUrl);
		//自定义通知逻辑
	    PushDispatcher.getInstance().handleReceivedMessage(this, title, summary, extraMap);
	}
}
