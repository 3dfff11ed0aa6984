/*
 * Shows one version's notes, received as an HTML fragment in the content extra. onCreate calls
 * onTapExit, which shows a placeholder view when the fragment is null or empty, and otherwise
 * hides the placeholder and hands the fragment to loadHtmlContent. That method wraps the fragment
 * in a full page with a device-width viewport, configures the WebView and loads the page from the
 * string.
 */
package net.torritra.wisdomtree.core.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;

public class CommonVersionInfoAct extends BaseFragAct {

    private WebView webView;
    private View noContentView;

    @Override
    public int getLayoutId() {
        return R.layout.act_common_version_info;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onTapExit();
    }

    private void onTapExit() {
        applyTitleWithBack(getString(R.string.common_version_info), true);
        webView = (WebView) findViewById(R.id.web_view_detail);
        noContentView = findViewById(R.id.no_content_show);
        String content = getIntent().getStringExtra("content");
        if (TextUtils.isEmpty(content)) {
            noContentView.setVisibility(View.VISIBLE);
        } else {
            noContentView.setVisibility(View.GONE);
            loadHtmlContent(content);
        }
    }

    private void loadHtmlContent(String htmlContent) {
        // Returns without touching the WebView for null or empty content.
        if (TextUtils.isEmpty(htmlContent)) {
            return;
        }
        // Scale images to the page width
        if (htmlContent.contains("<img")) {
            // Every occurrence is rewritten, so <img src=a> becomes <img height="auto"
            // width="100%" src=a>.
            htmlContent = htmlContent.replace("<img", "<img height=\"auto\" width=\"100%\"");
        }
        // The viewport meta with user-scalable=no fixes the page to the device width, so the 100%
        // image width above means the screen width.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("<html>")
                .append("<head>")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">")
                .append("</head>")
                .append("<body>")
                .append(htmlContent)
                .append("</body>")
                .append("</html>");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // A null base URL gives the page no origin of its own; UTF-8 is named both in the MIME
        // type and as the encoding so non-ASCII notes render correctly.
        webView.loadDataWithBaseURL(null, stringBuffer.toString(), "text/html;charset=utf-8"
                , "utf-8", null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                webView.loadUrl(s);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
    }
}
