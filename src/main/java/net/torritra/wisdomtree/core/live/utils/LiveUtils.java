/*
 * Static helpers for live pages: status bar height, network check, a shared click throttle and a
 * check for supported CPU ABIs. The throttle keeps one static timestamp, so all callers share it,
 * and a click allowed on one screen blocks clicks anywhere else for the interval.
 */
package net.torritra.wisdomtree.core.live.utils;

import android.content.Context;
import android.os.Build;

import net.torritra.utils.NetworkUtils;
import net.torritra.wisdomtree.core.utils.StatusBarUtil;

/**
 * 直播页面共用的小工具：状态栏高度、防连点、网络与播放器可用性
 */
public class LiveUtils {
	// 上一次被放行的点击时间
	private static long lastClickTime;

	public static int getStatusBarHeight(Context context) {
		return StatusBarUtil.getStatusBarHeight(context);
	}

	/**
	 * 距上一次放行的点击超过 interval 毫秒时放行并记下这次点击
	 */
	public static boolean isClickIntervalPassed(int interval) {
		long now = System.currentTimeMillis();
		// A rejected click does not move the timestamp. With a 1000 ms interval, a click allowed
		// at 5000 blocks one at 5600, and one at 6100 is allowed because it is measured from 5000.
		if (now - lastClickTime < interval) {
			return false;
		}
		lastClickTime = now;
		return true;
	}

	// 双击判断：一秒内的再次点击不放行
	public static boolean isClickAllowed() {
		return isClickIntervalPassed(1000);
	}

	public static boolean canClick() {
		return isClickAllowed();
	}

	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtils.isNetworkAvailable(context);
	}

	/**
	 * 直播播放器只带 arm 与 x86 的库，其它 CPU 上不能播放
	 */
	public static boolean isLiveStreamingAvailable() {
		for (String abi : Build.SUPPORTED_ABIS) {
			// Prefix matching also accepts 64-bit ABIs such as arm64-v8a and x86_64.
			if (abi.startsWith("arm") || abi.startsWith("x86")) {
				return true;
			}
		}
		return false;
	}
}
