/*
 * Looks up the device's browser User-Agent on the first call and caches it in a static field for
 * every later call.
 */
package net.torritra.widget;

import android.content.Context;
import android.webkit.WebSettings;

/**
 * 取本机浏览器的 User-Agent，用于请求头和广告请求
 */
public class UserAgentUtil {

	private static String userAgent;

	public static String getUserAgent(Context context) {
		// A null cache means no lookup has succeeded yet, so a fallback that also returns null is
		// simply tried again on the next call.
		if (userAgent == null) {
			try {
				userAgent = WebSettings.getDefaultUserAgent(context);
			} catch (Exception e) {
				// 没有 WebView 时用系统 http 的 User-Agent
				userAgent = System.getProperty("http.agent");
			}
		}
		return userAgent;
	}
}
