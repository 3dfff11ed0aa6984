package net.torritra.wisdomtree.net.bean;

import android.content.Context;
import android.text.TextUtils;

import net.torritra.utils.Crypto;
import net.torritra.utils.DeviceUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.wisdomtree.net.JsonHelper;
import net.torritra.wisdomtree.net.security.HeadsetUtils;

public class BaseRequestBuilder {

	private static final String TAG = BaseRequestBuilder.class.getSimpleName();

	public String data;
	public String uuid;

	public void initUUID(Context context) {
		uuid = DeviceUtils.getUuid(context);
	}

	/**
	 * Replaces data with the encrypted json. Returns false when the result is empty; a failure
	 * inside the encryption call is thrown to the caller.
	 */
	public boolean buildData(Context context, String json) throws Exception {
		data = Crypto.encrypt(HeadsetUtils.getKey(context), json);

		return !TextUtils.isEmpty(data);
	}

	/**
	 * 对参数进行AES加密，转成JSON格式
	 * 
	 * @param context
	 * @param reqStr
	 *            请求参数
	 * @param isEncrypt
	 *            是否加密
	 * @return 请求JSON
	 */
	public static String buildAESData(Context context, String reqStr, boolean isEncrypt) {
		// When isEncrypt is false the plain string is returned unchanged. Otherwise the inner
		// check is always true, so data is always the encrypted text, or stays null if encryption
		// throws.
		String jsonReq = reqStr;
		if (isEncrypt) {
			BaseRequestBuilder requestBuilder = new BaseRequestBuilder();
			requestBuilder.initUUID(context);
			try {
				if (isEncrypt) {
					requestBuilder.buildData(context, reqStr);
				} else {
					requestBuilder.data = reqStr;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			jsonReq = JsonHelper.getInstance().toJson(requestBuilder);

		}

		return jsonReq;

	}
	
	/**
	 * Only the class name of the request is logged. A failure is printed and the builder is still
	 * returned, so data may be null and uuid may be unset if encryption throws before initUUID
	 * runs.
	 */
	public static BaseRequestBuilder buildAESData(Context context, Object reqStr) {
		String jsonReq = JsonHelper.getInstance().toJson(reqStr);
		// 只记录请求类型，明文请求可能包含密码等敏感信息
		LogUtils2.info(TAG, "REQUEST:" + (reqStr == null ? null : reqStr.getClass().getSimpleName()));
		
		BaseRequestBuilder requestBuilder = new BaseRequestBuilder();
		try {
			requestBuilder.buildData(context, jsonReq);
			requestBuilder.initUUID(context);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return requestBuilder;
	}
}
