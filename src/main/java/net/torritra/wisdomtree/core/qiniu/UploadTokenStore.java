/*
 * Keeps the last credential result in static fields and builds Qiniu upload tokens from it on
 * demand. saveToken records the result, the elapsed-realtime second it arrived, and, if given, a
 * replacement upload host. getToken estimates the current server time and writes a deadline one
 * hour past it into a JSON policy. It then signs the URL-safe Base64 policy with HMAC-SHA1 under
 * the secret key. Until saveToken has stored a result with both keys, getToken returns null.
 */
package net.torritra.wisdomtree.core.qiniu;

import android.os.SystemClock;
import android.text.TextUtils;

import com.qiniu.android.utils.UrlSafeBase64;

import org.json.JSONObject;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import net.torritra.wisdomtree.net.bean.QiNiuTokenResult;

/**
 * 七牛上传凭证：保存服务端下发的空间和密钥，按七牛的规则生成一小时有效的上传 token
 */
public class UploadTokenStore {
    // 七牛表单上传地址，服务端下发 host 时用它
    public static String uploadUrl = "https://upload.qiniup.com";
    /**
     * Shared by all callers; replaced wholesale on every saveToken, and null means no token can be
     * made.
     */
    private static QiNiuTokenResult tokenInfo;
    // 保存凭证时的开机时长（秒），用于推算当前服务器时间
    private static long savedElapsed;

    public static void saveToken(QiNiuTokenResult result) {
        tokenInfo = result;
        savedElapsed = SystemClock.elapsedRealtime() / 1000;
        // An empty or missing host keeps whichever upload URL was set before.
        if (result != null && !TextUtils.isEmpty(result.host)) {
            uploadUrl = result.host;
        }
    }

    /**
     * accessKey:签名:上传策略，策略为 {"scope":空间,"deadline":过期秒数}；没有凭证时为 null
     */
    public static String getToken() {
        if (tokenInfo == null || TextUtils.isEmpty(tokenInfo.accessKey) || TextUtils.isEmpty(tokenInfo.secretKey)) {
            return null;
        }
        try {
            // 以服务器时间为准（毫秒或秒）
            long now = tokenInfo.service_time > 0 ? tokenInfo.service_time : System.currentTimeMillis() / 1000;
            // Values above 1e11 are taken as milliseconds: 1,500,000,000,000 becomes 1,500,000,000
            // seconds. Values from currentTimeMillis / 1000 are already far below that.
            if (now > 100000000000L) {
                now = now / 1000;
            }
            if (tokenInfo.service_time > 0) {
                // Advances the saved server time by seconds since saving; saved at elapsed 1,000 s
                // and now at 1,600 s adds 600. elapsedRealtime is not moved by changes to the
                // device clock.
                now += SystemClock.elapsedRealtime() / 1000 - savedElapsed;
            }
            JSONObject policy = new JSONObject();
            policy.put("scope", tokenInfo.bucket);
            // The deadline is an absolute second count, now plus 3,600.
            policy.put("deadline", now + 3600);
            String encodedPolicy = UrlSafeBase64.encodeToString(policy.toString());
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(tokenInfo.secretKey.getBytes("UTF-8"), "HmacSHA1"));
            // The signature covers the encoded policy string, not the raw JSON, and is itself
            // URL-safe Base64 encoded.
            String sign = UrlSafeBase64.encodeToString(mac.doFinal(encodedPolicy.getBytes("UTF-8")));
            return tokenInfo.accessKey + ":" + sign + ":" + encodedPolicy;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
