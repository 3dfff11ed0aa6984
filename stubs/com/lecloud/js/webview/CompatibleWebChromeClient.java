// Stand-in for the LeCloud player's CompatibleWebChromeClient (served by no registry): the chrome
// client a CompatibleWebView accepts; it keeps the platform's default behaviour.
package com.lecloud.js.webview;

import android.webkit.WebChromeClient;

public class CompatibleWebChromeClient extends WebChromeClient {

    public CompatibleWebChromeClient(CompatibleWebView webView, CompatibleWebView owner) {
    }
}
