package net.torritra.wisdomtree.net.bean;

import android.content.Context;
import android.text.TextUtils;

import net.torritra.utils.DeviceUtils;
import net.torritra.wisdomtree.net.config.AppConfig;

/**
 * Holds device and app details; call init before sending the request.
 */
public class SecretRequest extends BaseRequest {
	private static final String TAG = SecretRequest.class.getSimpleName();
	private static final boolean DBG = true;

	public String uuid;
	public String channel_id;
	public String app_version;
	public String imei;
	public String model;
	public String system_version;

	/**
	 * uuid is read outside the try block, so an exception thrown there reaches the caller.
	 */
	public void init(Context context) {
		uuid = DeviceUtils.getUuid(context);
		// When the channel lookup throws or returns an empty value, AppConfig.channelId is used
		// instead.
		try {
			channel_id = DeviceUtils.getChannel(context);
			if (TextUtils.isEmpty(channel_id)) {
				// The empty string concatenation turns channelId into a String whatever type it
				// has.
				channel_id = "" + AppConfig.channelId;
			}
		} catch (Throwable e) {
			channel_id = "" + AppConfig.channelId;
			e.printStackTrace();
		}
		app_version = DeviceUtils.getAppVersion(context);
		imei = DeviceUtils.getImei(context);
		model = DeviceUtils.getModel();
		system_version = DeviceUtils.getSystemVersion();
	}
}
