/*
 * Holds the process-wide location client and the latest acceptable fix, which it receives as the
 * client's listener. init builds the client, startOnceLocation requests a single high-accuracy
 * fix, and stop destroys the client, so init must run again before the next request. getLocation
 * serves the cached fix until it is two minutes old.
 */
package net.torritra.wisdomtree.core.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationManager implements AMapLocationListener {
	private static LocationManager instance = new LocationManager();
	private AMapLocationClient client = null;
	private AMapLocationClientOption clientOption = null;
	private AMapLocation lastLocation;
	private long lastLocationTime;
	
	public static LocationManager getInstance() {
		return instance;
	}
	
	@Override
	public void onLocationChanged(AMapLocation location) {
		AMapLocation amapLocation = location;
		if (amapLocation != null) {
			amapLocation.setAccuracy(0.0F);// 精度置为0
		}
		// A fix with latitude or longitude below 1.0 is dropped, and the previous fix and its time
		// are kept.
		if (amapLocation != null && !(amapLocation.getLatitude() < 1.0) && !(amapLocation.getLongitude() < 1.0)) {
			lastLocation = amapLocation;
			lastLocationTime = System.currentTimeMillis();
		}
	}
	
	/**
	 * 初始化高德定位SDK
	 */
	public void init(Context context) {
		if (client == null) {
			// 高德 6.x 的构造在未同意隐私政策等情况下抛出异常，此时不定位
			try {
				client = new AMapLocationClient(context);
			} catch (Exception e) {
				e.printStackTrace();
				// If construction fails, client stays null, so startOnceLocation does nothing and
				// getLocation can return only an older cached fix.
				return;
			}
			clientOption = new AMapLocationClientOption();
		}
	}
	
	/**
	 * 开始一次性定位(定位成功后会停止定位)
	 */
	public void startOnceLocation() {
		if (client != null) {
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            clientOption.setOnceLocation(true);// 设置一次性定位
			client.setLocationOption(clientOption);
			client.setLocationListener(this);
			client.startLocation();// 开始定位
		}
	}
	
	/**
	 * 停止定位
	 */
	public void stop() {
		if (client != null) {
			client.onDestroy();
		}
		client = null;
		clientOption = null;
	}
	
	/**
	 * 获取最新定位
	 */
	public AMapLocation getLocation() {
	    // 保存的定位超过2分钟则视为过期
        if (System.currentTimeMillis() - lastLocationTime > 2 * 60 * 1000) {
            // 2 * 60 * 1000 = 120000 ms; before any fix, lastLocationTime is 0, so the gap always
            // exceeds this limit.
            lastLocation = null;
        }
		return lastLocation;
	}
	
	/**
	 * 获取地图定位对象
	 */
	public AMapLocationClient getClient() {
		return client;
	}
}
