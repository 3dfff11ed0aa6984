// Stand-in for the LeCloud player's JsHandler (served by no registry): a handler a CompatibleWebView
// keeps by name.
package com.lecloud.js.webview;

public interface JsHandler {
}
