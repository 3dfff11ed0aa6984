package net.torritra.wisdomtree.core.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.media.album.PictureBean;
import net.torritra.wisdomtree.core.act.PhotoBrowserAct;
import net.torritra.wisdomtree.core.act.WebViewCoreAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.LinkDetector;

public class CustomWebView extends WebView {
	private List<String> imageUrls;

	public CustomWebView(Context context) {
		super(context);
		initWebSettings();
	}

	public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWebSettings();
		this.setScrollY(0);
	}

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWebSettings();
	}

	@SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
	public void initWebSettings() {
		setWebViewClient(new ImageLinkClient());
		setWebChromeClient(new WebChromeClient());
		// Page script can call the JsBridge methods through the name "AndroidInterface". Only
		// methods marked @JavascriptInterface are exposed.
		addJavascriptInterface(new JsBridge(), "AndroidInterface");

		WebSettings webSettings = this.getSettings();

		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true);

		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(false);
		webSettings.setSaveFormData(true);
		webSettings.setSavePassword(false);

		webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportMultipleWindows(true);
		webSettings.setDomStorageEnabled(true);
	}

	private void openImageBrowser(String url) {
		// An image tap is ignored until the page has supplied its list through setImageList.
		if (imageUrls == null || imageUrls.size() <= 0) {
			return;
		}
		int index = imageUrls.indexOf(url);
		int position = 0;
		ArrayList<PictureBean> mPictures = new ArrayList<>();
		for (int i = 0; i < imageUrls.size(); i++) {
			PictureBean pictureBean = new PictureBean();
			pictureBean.original_pic = imageUrls.get(i);
			mPictures.add(pictureBean);
		}
		// A URL that is not in the list opens the browser at the first image instead of failing.
		if (index >= 0) {
			position = index;
		}
		Intent intent = new Intent(getContext(), PhotoBrowserAct.class);
		intent.putExtra("pic_list", mPictures);
		intent.putExtra("mPosition", position);
		intent.putExtra("photoFrom", 1);
		getContext().startActivity(intent);
	}

	private class JsBridge {

		@JavascriptInterface
		public void browseImage(String url) {
			openImageBrowser(url);
		}

		@JavascriptInterface
		public void setImageList(String imageList) {
			// The JSON array string from the page replaces the whole list on each call.
			imageUrls = (List<String>) new com.google.gson.Gson().fromJson(imageList, new com.google.gson.reflect.TypeToken<ArrayList<String>>() {
			}.getType());
		}

		@JavascriptInterface
		public void log(String label, String log) {
			Log.d("CustomWebView - " + label, log);
		}
	}

	public class ImageLinkClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			String href = url.replace("file:///android_asset/richeditor/", "");
			LinkDetector ld = LinkDetector.getInstance();
			if (ld.containsUrl(href)) {
				if (!TextUtils.isEmpty(href) && !href.startsWith("http://") && !href.startsWith("https://")) {
					href = "http://" + href;
				}
				BundleParamsBean bean = new BundleParamsBean();
				bean.addParam("web_url", href);
				ActivityNavigator.startActivityWithParams(getContext(), WebViewCoreAct.class, bean);
			}
			// Returning true means the WebView itself never navigates, whether or not a link was
			// recognised.
			return true;
		}
	}

	@Override
	public void loadDataWithBaseURL(final String baseUrl, final String data, final String mimeType, final String encoding, final String historyUrl) {
		// Loading is deferred to the view's message queue, so it runs after any pending work on
		// the UI thread instead of synchronously in the caller.
		post(new Runnable() {
			public void run() {
				CustomWebView.super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
			}
		});
	}
}
