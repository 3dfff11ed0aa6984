// Stand-in for the LeCloud player's JsBridge (served by no registry): the object a CompatibleWebView
// hands its page's scripts, tied to the callback it reports to.
package com.lecloud.js.webview;

public class JsBridge {
    final JsCallback callback;

    public JsBridge(JsCallback callback) {
        this.callback = callback;
    }
}
