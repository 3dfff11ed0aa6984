package com.lecloud.js.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lecloud.js.config.JsConfig;
import com.lecloud.js.config.JsPath;

import java.util.HashMap;
import java.util.Map;

public class CompatibleWebView extends WebView
{

	static long lastLoadTime;
	static final String TAG;
	boolean bridgeReady;
	Map<String, JsHandler> jsHandlers;

	public CompatibleWebView(Context context)
	{
		super(context);
	}

	public CompatibleWebView(Context context, AttributeSet attributeset)
	{
		super(context, attributeset);
	}

	public CompatibleWebView(Context context, AttributeSet attributeset, int i)
	{
		super(context, attributeset, i);
	}

	private void configureSettings()
	{
		WebSettings websettings = getSettings();
		websettings.setUseWideViewPort(true);
		websettings.setJavaScriptCanOpenWindowsAutomatically(true);
		websettings.setAllowFileAccess(true);
		websettings.setJavaScriptEnabled(true);
		websettings.setPluginState(android.webkit.WebSettings.PluginState.ON);
		websettings.setLightTouchEnabled(true);
		websettings.setAppCacheEnabled(true);
		websettings.setDatabaseEnabled(true);
		websettings.setGeolocationEnabled(true);
		websettings.setCacheMode(-1);
		websettings.setDomStorageEnabled(true);
	}

	public boolean isReady()
	{
		return bridgeReady;
	}

	public void registerHandler(JsHandler jshandler, String s)
	{
		jsHandlers.put(s, jshandler);
	}

	public void removeHandler(String s)
	{
		jsHandlers.remove(s);
	}

	/**
	 * Throws IllegalArgumentException for any other client type, including null.
	 */
	public void setWebChromeClient(WebChromeClient webchromeclient)
	{
		if (!(webchromeclient instanceof CompatibleWebChromeClient))
			throw new IllegalArgumentException("\u8BF7\u4F7F\u7528 CompatibleWebView.WebChromeClient");
		else
			super.setWebChromeClient(webchromeclient);
	}

	public void setWebViewClient(WebViewClient webviewclient)
	{
		if (!(webviewclient instanceof CompatibleWebViewClient))
			throw new IllegalArgumentException("\u8BF7\u4F7F\u7528 CompatibleWebView.WebViewClient");
		else
			super.setWebViewClient(webviewclient);
	}

	/**
	 * Must run before registerHandler or removeHandler, since jsHandlers stays null until here;
	 * calling it again drops all handlers and resets the ready flag.
	 */
	public void setup(JsCallback jscallback)
	{
		bridgeReady = false;
		jsHandlers = new HashMap<>();
		configureSettings();
		// With a null callback no JSBridge interface is exposed to page scripts.
		if (jscallback != null)
			super.addJavascriptInterface(new JsBridge(jscallback), "JSBridge");
		JsConfig.init(getContext());
		String s = JsPath.getPath(getContext());
		if (s != null)
			s.length();
		String s1 = s;
		if (s != null)
		{
			s1 = s;
			if (!s.startsWith("file://"))
			{
				s1 = (new StringBuilder()).append("file://").append(s).toString();
			}
		}
		// These setters reject any client that is not the Compatible subclass, so they must
		// receive these types.
		setWebViewClient(new CompatibleWebViewClient(this, s1));
		setWebChromeClient(new CompatibleWebChromeClient(this, this));
		// Records when the page load began, shared across all instances because the field is
		// static.
		lastLoadTime = System.currentTimeMillis();
		loadUrl(s1);
	}

	static 
	{
		TAG = CompatibleWebView.class.getSimpleName();
	}
}
