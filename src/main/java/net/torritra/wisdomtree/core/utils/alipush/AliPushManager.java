package net.torritra.wisdomtree.core.utils.alipush;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.notification.BasicCustomPushNotification;
import com.alibaba.sdk.android.push.notification.CustomNotificationBuilder;
import com.taobao.sophix.SophixManager;

import java.util.Map;

import net.torritra.utils.DeviceUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.ConfigSwitchRequest;
import net.torritra.wisdomtree.core.bean.push.AliPushClientRequest;
import net.torritra.wisdomtree.core.bean.push.AliPushClientResult;
import net.torritra.wisdomtree.core.bean.push.ConfigSwitchResult;
import net.torritra.wisdomtree.core.bean.push.PushMsgReceive;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil.EventType;
import net.torritra.wisdomtree.core.utils.AppUpdateManager;
import net.torritra.wisdomtree.core.utils.ConfigSwitchManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AliPushManager {
	final String settingTag = "setting_notification";
	final String resourceUriPrefix = "android.resource://";
	final String rawDirName = "raw";
	final String drawableDirName = "drawable";
	final String soundResName = "alicloud_notification_sound";
	final String soundAssignResName = "alicloud_notification_sound_assign";

	final String largeIconResName = "alicloud_notification_largeicon";
	final String largeIconAssignResName = "alicloud_notification_largeicon_assign";
	final String smallIconResName = "alicloud_notification_smallicon";
	final String launcherIconName = "ic_launcher";

	final int defaultNotificationId = 1;

	final int notificationRemindType = 2;

	private String packageName;

	private CloudPushService cloudPushService;
	private static AliPushManager instance = null;

	private int aliPushSwitch = 0;

	public boolean initialized = false;

	/**
	 * The constructor is public, so getInstance is not the only way to create one. getInstance
	 * itself is not synchronized.
	 */
	public AliPushManager() {
		cloudPushService = PushServiceFactory.getCloudPushService();
	}

	public static AliPushManager getInstance() {
		if (instance == null) {
			instance = new AliPushManager();
		}
		return instance;
	}

	/**
	 * Order matters: the intent service, icon and notification style are set before register, so
	 * they apply from the first message. initialized becomes true only when register succeeds.
	 * callback must not be null, because both branches call it without a check.
	 */
	public void init(final Context context, AliyunMessageIntentService mCallback, final CommonCallback callback) {
		PushServiceFactory.init(context);
		// This local hides the field set in the constructor. register runs on this fresh instance,
		// while the setup calls above use the field.
		final CloudPushService cloudPushService = PushServiceFactory.getCloudPushService();
		try {
			this.setPushService(mCallback);
			this.setNotificationIcon(context);
			this.configureNotification();
			cloudPushService.register(context, new CommonCallback() {
				@Override
				public void onSuccess(String result) {
					LogUtils2.info("AliPushInit", "init cloudchannel success");
					initialized=true;
					callback.onSuccess(result);
				}

				@Override
				public void onFailed(String errorCode, String errorMessage) {
					LogUtils2.error("AliPushInit", "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
					initialized=false;
					callback.onFailed(errorCode, errorMessage);
				}
			});
		} catch (Exception e) {
			// An exception thrown during setup or register is only printed, so neither branch of
			// callback runs and initialized stays false.
			e.printStackTrace();
		}
	}

	/**
	 * 设置通知小图标为应用图标
	 *
	 * @param context
	 */
	public void setNotificationIcon(Context context) {
		// packageName is cached in the field here, and it is only set when this method runs.
		packageName = context.getPackageName();

		//set small icon
		int smallIconId = context.getResources().getIdentifier(launcherIconName, drawableDirName, packageName);
		// getIdentifier returns 0 when the resource is missing. In that case the small icon is
		// left unchanged and only an error is logged.
		if (smallIconId != 0) {
			cloudPushService.setNotificationSmallIcon(smallIconId);
			LogUtils2.info(settingTag, "Set notification smallIcon res id to R.drawable."+launcherIconName);
		} else {
			LogUtils2.error(settingTag, "Set notification smallIcon error, R.drawable."+launcherIconName+" not found.");
		}
	}

	/**
	 * 注册默认的自定义通知样式
	 */
	public void configureNotification() {
		BasicCustomPushNotification mBasicNotification = new BasicCustomPushNotification();
		// Local settings win over server options, and no notification is built while the app is in
		// the foreground.
		mBasicNotification.setServerOptionFirst(false);
		mBasicNotification.setBuildWhenAppInForeground(false);
		mBasicNotification.setRemindType(notificationRemindType);
		mBasicNotification.setStatusBarDrawable(R.drawable.ic_launcher);

		// Registered under defaultNotificationId (1). Pushes that refer to that id use this style.
		CustomNotificationBuilder.getInstance().setCustomNotification(
				defaultNotificationId, mBasicNotification);

	}

	public void setPushService(AliyunMessageIntentService mCallback) {
		//注册纯消息接收服务
		cloudPushService.setPushIntentService(mCallback.getClass());
	}



	/**
	 * @param context
	 * @param additive 为 true 时绑定别名和标签，否则解绑
	 */

	public void bindUser(final UserInfo info,final Context context ,boolean additive) {
		bindAlias(info,context,additive);
		bindTags(info,context,additive);
	}

	public void bindAlias(final UserInfo info, final Context context ,boolean additive) {
		// Two aliases are registered per user: one built from user_id and one from the device
		// uuid. Each gets its own callback so the tracked event reports which alias succeeded or
		// failed.
		String alias_id = String.format(context.getString(R.string.alias_style), info.user_id);
		String alias_uuid = String.format(context.getString(R.string.tags_uuid),DeviceUtils.getUuid(context));
		if (additive) {
			CommonCallback callback_imei = new CommonCallback() {
				@Override
				public void onSuccess(String s) {
					LogUtils2.error("AliPushInit", "addAlias-" + s + "->Success");
					trackPushEvent(context,EventType.alipush_alias.toString(), info.user_id, alias_id,true,null);
				}

				@Override
				public void onFailed(String s, String s2) {
					LogUtils2.error("AliPushInit", "addAlias-" + s + "->Failed");
					trackPushEvent(context,EventType.alipush_alias.toString(), info.user_id,  alias_id,false,null);
				}
			};
			CommonCallback callback_uuid = new CommonCallback() {
				@Override
				public void onSuccess(String s) {
					LogUtils2.error("AliPushInit", "addAlias-" + s + "->Success");
					trackPushEvent(context,EventType.alipush_alias.toString(), info.user_id,  alias_uuid,true,null);

				}
				@Override
				public void onFailed(String s, String s2) {
					LogUtils2.error("AliPushInit", "addAlias-" + s + "->Failed");
					trackPushEvent(context,EventType.alipush_alias.toString(), info.user_id,  alias_uuid,false,null);
				}
			};

			cloudPushService.addAlias(alias_id, callback_imei);
			cloudPushService.addAlias(alias_uuid, callback_uuid);
		} else {
			// A null alias is passed here, so the unbind branch sends no specific alias. Only the
			// bind branch adds the id alias and the uuid alias.
			cloudPushService.removeAlias(null, new CommonCallback() {
				@Override
				public void onSuccess(String s) {
					LogUtils2.error("AliPushInit", "removeAlias-->Success");
				}

				@Override
				public void onFailed(String s, String s2) {
					LogUtils2.error("AliPushInit", "removeAlias-->Failed");
				}
			});
		}
	}

	public void trackPushEvent(Context context, String eventType, int userId, String aliasStr,boolean success,String[] tags) {
		JSONObject properties = new JSONObject();
		try {
			properties.put("userId",""+userId);
			String user_type="";
			// Client types 1, 2 and 3 map to parent, teacher and school leader. Any other value
			// sends an empty user_type.
			if (App.getAppType() == 1) {
				user_type="家长";
			} else if (App.getAppType() == 2) {
				user_type="教师";
			} else if (App.getAppType() == 3) {
				user_type="园领导";
			}
			properties.put("user_type",user_type);

			properties.put("isSuccess",success);

			// Alias events are tracked once. Tag events are tracked once per tag, reusing the same
			// properties object with "tag" overwritten each time. Null or empty tags track
			// nothing.
			if(eventType.equals(EventType.alipush_alias.toString())){
				properties.put("alias",aliasStr);
				SCHelperUtil.getInstance().track_JSONObject(context, eventType, properties);
			}else {
				if(tags!=null&&tags.length>0){
					for(int i=0;i<tags.length;i++){
						properties.put("tag",tags[i]);
						SCHelperUtil.getInstance().track_JSONObject(context, eventType, properties);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();

		}
	}



	public void bindTags(final UserInfo info,final Context context ,boolean additive) {
		final String[] tags;
		String school_id=null;
		String class_id=null;
		String tag_group=null;
		if (info.type == 1) {
			// Array length matches what the switch below fills in. With no children there are
			// three slots: one class tag from info.class_id, plus group and school. With n
			// children there are n class tags plus group and school, so n+2 slots.
			tags = new String[ListUtils.size(info.children) == 0 ? 3 : ListUtils.size(
					info.children) + 2];

		} else if (info.type == 2) {
			int size = ListUtils.size(info.classes);
			tags = new String[size == 0 ? 3 : size + 2];
		} else {
			// Type 3 fills exactly two slots, school then group. Any type other than 1, 2 or 3
			// leaves both slots null, and that array is still passed to bindTag/unbindTag.
			tags = new String[2];
		}


		switch (info.type) {
			case 1:
				String tags_parent_group_id = context.getString(R.string.tags_group_parent);
				String tags_school_id = context.getString(R.string.tags_school,info.school_id);
				tag_group=tags_parent_group_id;
				school_id=tags_school_id;
				if (ListUtils.size(info.children) == 0) {
					String tags_parent_class_id = String.format(context.getString(R.string.tags_class),info.class_id);
					tags[0] = tags_parent_class_id;
					tags[1] = tags_parent_group_id;
					tags[2] = tags_school_id;
					class_id=tags_parent_class_id;
				} else {
					int count = 0;
					for (int i = 0; i < ListUtils.size(info.children); i++) {
						String tags_class = String.format(context.getString(R.string.tags_class),info.children.get(i).class_id);
						tags[i] = tags_class;
						count = i;
						class_id=tags_class;
					}
					// Slots filled so far: with n children the loop fills 0..n-1 and count ends at
					// n-1, so group and school land at n and n+1, exactly the n+2 slots sized
					// above. For example, 2 children give tags of length 4: two class tags, then
					// group, then school.
					tags[count+1] = tags_parent_group_id;
					tags[count+2] = tags_school_id;

				}

				break;
			case 2:
				int size = ListUtils.size(info.classes);
				String tags_teacher_group_id=context.getString(R.string.tags_group_teacher);
				String tags_teacherSchool_id = context.getString(R.string.tags_school,info.school_id);
				tag_group=tags_teacher_group_id;
				school_id=tags_teacherSchool_id;
				if(size==0){
					String tags_teacher_class_id = String.format(context.getString(R.string.tags_class),info.class_id);
					tags[0] = tags_teacher_class_id;
					tags[1] = tags_teacher_group_id;
					tags[2] = tags_teacherSchool_id;
					class_id=tags_teacher_class_id;
				}else{
					int count = 0;
					// The loop bound comes from info.classes, the same list that sized tags and that
					// the body indexes.
					for (int i = 0; i < size; i++) {
						String tags_class =  String.format(context.getString(R.string.tags_class),info.classes.get(i).class_id);
						tags[i] = tags_class;
						count = i;
						class_id=tags_class;
					}
					tags[count+1] = tags_teacher_group_id;
					tags[count+2] = tags_teacherSchool_id;
				}
				break;
			case 3:
				String tags_leader_school_id = String.format(context.getString(R.string.tags_school),info.school_id);
				String tags_leader_group_id = context.getString(R.string.tags_group_parent);
				tags[0] = tags_leader_school_id;
				tags[1] = tags_leader_group_id;
				class_id=null;
				tag_group=tags_leader_group_id;
				school_id=tags_leader_school_id;
				break;
		}
		if(!TextUtils.isEmpty(class_id)){
			LogUtils2.info("AliPushInit", "[Alipush]-tags_class:" + class_id);
		}
		LogUtils2.info("AliPushInit", "[Alipush]-tag_group:" + tag_group);
		LogUtils2.info("AliPushInit", "[Alipush]-tags_school:" + school_id);
		if (additive) {
			// The same array built above is used for binding and unbinding. Unbinding only clears
			// tags that are computed identically from info, so info must still hold the data it
			// had when binding.
			cloudPushService.bindTag(1, tags, "", new CommonCallback() {
				@Override
				public void onSuccess(String s) {
					LogUtils2.error("AliPushInit", "bindTarget-->Success");
					trackPushEvent(context,EventType.alipush_tag.toString(), info.user_id, "",true,tags);

				}

				@Override
				public void onFailed(String s, String s2) {
					LogUtils2.error("AliPushInit", "bindTarget-->Faileds:" + s + "||||s1:" + s2);
					trackPushEvent(context,EventType.alipush_tag.toString(), info.user_id, "",false,tags);

				}
			});
		} else {
			cloudPushService.unbindTag(1, tags, "", new CommonCallback() {
				@Override
				public void onSuccess(String s) {
					LogUtils2.error("AliPushInit", "unbindTarget-->Success");
				}

				@Override
				public void onFailed(String s, String s2) {
					LogUtils2.error("AliPushInit", "unbindTarget-->Failed");
				}
			});
		}
	}


	public void setDoNotDisturb(int startHour, int startMinute, int endHour, int endMinute, final CommonCallback callback) {
		cloudPushService.setDoNotDisturb(startHour, startMinute, endHour, endMinute, new CommonCallback() {
			@Override
			public void onSuccess(String result) {
				if (callback != null) {
					callback.onSuccess(result);
				}
			}

			@Override
			public void onFailed(String errorCode, String errorMessage) {
				if (callback != null) {
					callback.onFailed(errorCode, errorMessage);
				}
			}
		});

	}

	/**
	 * Returns null only when extraMap is null.
	 */
	public static PushMsgReceive parseMsgReceive(Map<String, String> extraMap) {
		PushMsgReceive receive = null;
		if (extraMap != null) {
			receive = new PushMsgReceive();
			String pt = extraMap.get(PushMsgReceive.getNameT());
			// Each numeric field is parsed only when its value is non-empty. A non-numeric value
			// throws NumberFormatException out of this method. Fields whose key is missing keep
			// the PushMsgReceive defaults.
			if (!TextUtils.isEmpty(extraMap.get(PushMsgReceive.getNameT()))) {
				receive.t = Integer.parseInt(extraMap.get(PushMsgReceive.getNameT()));
			}
			if (!TextUtils.isEmpty(extraMap.get(PushMsgReceive.getNameF()))) {
				receive.f = Integer.parseInt(extraMap.get(PushMsgReceive.getNameF()));
			}
			if (!TextUtils.isEmpty(extraMap.get(PushMsgReceive.getNameO()))) {
				receive.o = Integer.parseInt(extraMap.get(PushMsgReceive.getNameO()));
			}
			if (!TextUtils.isEmpty(extraMap.get(PushMsgReceive.getNameAC()))) {
				receive.ac = Integer.parseInt(extraMap.get(PushMsgReceive.getNameAC()));
			}
			if (!TextUtils.isEmpty(extraMap.get(PushMsgReceive.getNameACL()))) {
				receive.acl = Integer.parseInt(extraMap.get(PushMsgReceive.getNameACL()));
			}
			if (!TextUtils.isEmpty(extraMap.get(PushMsgReceive.getNameACS()))) {
				receive.acs = Integer.parseInt(extraMap.get(PushMsgReceive.getNameACS()));
			}
			// m is copied whenever the key is present, including an empty string, unlike the
			// numeric fields.
			if (extraMap.get(receive.getNameM()) != null) {
				receive.m = (extraMap.get(receive.getNameM()));
			}

			if (!TextUtils.isEmpty(extraMap.get(PushMsgReceive.getNameTS()))) {
				receive.ts = Long.parseLong(extraMap.get(PushMsgReceive.getNameTS()));
			}
		}
		return receive;
	}

	public int getAliPushSwitch() {
		return aliPushSwitch;
	}

	public void setAliPushSwitch(int aliPushSwitch) {
		this.aliPushSwitch = aliPushSwitch;
	}

	public void fetchConfigSwitch(final Context context){
		// The stored switch value is applied first, so it is in effect until the request answers.
		// A network error resets it to 0, while a success with empty data leaves the stored value
		// in place.
		setAliPushSwitch(ConfigSwitchManager.getInstance().getAliPushSwitch());
		ConfigSwitchRequest getParamsRequest = new ConfigSwitchRequest();
		getParamsRequest.client_type = App.getAppType();
		getParamsRequest.showFailMsg = false;
		getParamsRequest.targetUrl = ApiUrls.CONFIG_SWITCH;
		getParamsRequest.buseragent = false;
		getParamsRequest.needAES = true;
		RequestManager.getInstance().post(context, getParamsRequest, new ResponseCallback<ConfigSwitchResult>() {
			@Override
			public void onSuccess(ConfigSwitchResult data) throws Exception {
				if (data != null && data.data != null) {
					setAliPushSwitch(data.data.aliPushswitch);
					if (data.data.enableAndroidHotFix == 1) {
						// The patch query happens before the config is saved.
						SophixManager.getInstance().queryAndLoadNewPatch();
					}
					ConfigSwitchManager.getInstance().saveConfig(context,data);

					//动态配置安装策略
					int enableVersionUp = data.data.enableVersionUp;
					int enableVersionMd5 = data.data.enableVersionMd5;
					// These are written to static fields, so they affect every later update check
					// in the process.
					AppUpdateManager.installPolicy = enableVersionUp;
					AppUpdateManager.verifyMode = enableVersionMd5;

				}
			}

			@Override
			public void onError(int statusCode, Object error) {
                 setAliPushSwitch(0);
			}
		});
	}


	public void reportAliPushClient(Context context){
		// Reporting is skipped only when both the live switch and the stored switch are 0. Either
		// one being non-zero is enough to report.
		if (getAliPushSwitch() == 0&& ConfigSwitchManager.getInstance().getAliPushSwitch() == 0) {
			return;
		}
		if(App.getUserInfo()==null){
			return;
		}
		AliPushClientRequest request = new AliPushClientRequest();
		request.showFailMsg = false;
		request.targetUrl = ApiUrls.ALIPUSH_CLIENT;
		request.buseragent = false;
		request.needAES = true;
		RequestManager.getInstance().post(App.getInstance(), request, new ResponseCallback<AliPushClientResult>() {
			@Override
			public void onSuccess(AliPushClientResult data) throws Exception {
				if (data != null) {
					LogUtils2.error("AliPushClientResult",data.code+"----"+data.msg);
				}
			}

			@Override
			public void onError(int statusCode, Object error) {
				// error is dereferenced, so a null error here throws.
				LogUtils2.error("AliPushClientResult",statusCode +"----"+error.toString());
			}
		});
	}

}
