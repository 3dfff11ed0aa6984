// Stand-in for the LeCloud player's JsCallback (served by no registry): what the page's script
// bridge reports to.
package com.lecloud.js.webview;

public interface JsCallback {
}
