package net.torritra.wisdomtree.schoolmaster.kindergarten.attednance;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ChartBridge {

	private Context context = null;
	private Handler handler = null;
	private WebView webView;
	private String[] labels; // 坐标轴标签（X轴）
	private float[] values;
	private float maxValue;
	private float minValue; // 标记Y轴的最小值的变量
	private int minScale; // Y轴上小刻度最小值
	private int maxScale; // Y轴上小刻度的最大值
	private JSONArray seriesArray = new JSONArray();

	public ChartBridge(Context context, Handler handler, WebView webView,
			String[] labels, float[] values, float maxValue, float minValue) {
		super();
		this.context = context;
		this.handler = handler;
		this.webView = webView;
		this.labels = labels;
		this.values = values;
		this.maxValue = maxValue;
		this.minValue = minValue;
	}

	/**
	 * Called by page script on a non-UI thread, so all WebView work is posted through the handler.
	 */
	@JavascriptInterface
	public void init() {
		// 被javascript线程调用的，用handler处理UI更新的问题
		handler.post(new Runnable() {

			@Override
			public void run() {
				// 坐标轴Y轴
				computeMinScale();
				computeMaxScale();
				// The series JSON gains one entry each time it is built, so calling init again
				// sends duplicate series.
				webView.loadUrl("javascript:setContactInfo(" + buildSeriesJson()
						+ "," + buildLabelsJson() + "," + getIntervalCount()
						+ "," + minScale + "," + maxScale + ")");
			}
		});
	}

	@JavascriptInterface
	public int getW() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int width = pxToDp(dm.widthPixels);
		return width;
	}

	@JavascriptInterface
	public int getH() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int height = pxToDp(dm.heightPixels);
		// Returns half the screen height in dp, used as the chart height.
		return height / 2;
	}

	// px转换为dp
	public int pxToDp(float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest dp. For example, 1080 px at density 3.0 gives 360.
		return (int) (pxValue / scale + 0.5f);
	}

	public String buildSeriesJson() {
		try {
			Log.i("", seriesArray.toString());

			JSONObject li = new JSONObject();
			li.put("name", "name");
			JSONArray contentsArray = new JSONArray();
			for (int i = 0; i < values.length; i++) {
				contentsArray.put(values[i]);
			}
			li.put("value", contentsArray);
			li.put("color", "#28d19d");
			seriesArray.put(li);

			return seriesArray.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public String buildLabelsJson() {
		JSONArray labelsArray = new JSONArray();
		for (int i = 0; i < labels.length; i++) {
			labelsArray.put(labels[i]);
		}
		return labelsArray.toString();
	}

	public void computeMaxScale() {
		// Rounds the maximum up to a multiple of 5. For example, 92 gives 95, 97 gives 100, and 90
		// stays 90.
		maxScale = (int) maxValue / 10 * 10;
		if (maxValue - maxScale > 0 && maxValue - maxScale <= 5) {
			maxScale += 5;
		} else if (maxValue - maxScale > 5) {
			maxScale += 10;
		}
	}

	public void computeMinScale() {
		// Rounds the minimum down to a multiple of 5. For example, 87 gives 85 and 83 gives 80.
		minScale = (int) minValue / 10 * 10;
		if (minValue - minScale > 5) {
			minScale += 5;
		}
	}

	public int getIntervalCount() {
		// 如果最大值和小值一样的情况
		if (maxScale == minScale) {
			if (maxScale < 95) {
				maxScale += 5;
				if (minScale >= 5) {
					minScale -= 5;
				}
			} else if (maxScale == 100) {
				minScale -= 10;
			}
		}
		// Each axis interval is 5 units. For example, 80 to 100 gives 4 intervals.
		return (maxScale - minScale) / 5;
	}

	/**
	 * 设置神策公共属性的JS方法
	 */
	@JavascriptInterface
	public void shengceset_publicProperties() {
		JSONObject properties = null;
		try {
			properties = SCHelperUtil.getInstance().set_click_publicProperties();
			if (properties != null) {
				if (App.getAppType() == 1) {
					properties.put("child_sex", App.getUserInfo().sex);
				} else {
					properties.put("child_sex", "");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If building the properties fails or returns null, the literal string "null" is passed to
		// the page.
		final JSONObject info = properties;
		handler.post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl("javascript:window.getShenCeInfo('" + info + "')");
			}
		});
	}

}
