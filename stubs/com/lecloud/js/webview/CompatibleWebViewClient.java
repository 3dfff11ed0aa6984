// Stand-in for the LeCloud player's CompatibleWebViewClient (served by no registry): marks its
// CompatibleWebView ready once the page it was made for has loaded.
package com.lecloud.js.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CompatibleWebViewClient extends WebViewClient {
    private final CompatibleWebView webView;
    private final String pageUrl;

    public CompatibleWebViewClient(CompatibleWebView webView, String pageUrl) {
        this.webView = webView;
        this.pageUrl = pageUrl;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (pageUrl != null && pageUrl.equals(url)) {
            webView.bridgeReady = true;
        }
    }
}
