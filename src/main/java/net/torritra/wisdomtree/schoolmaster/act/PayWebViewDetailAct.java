/*
 * Hosts a payment page in a WebView and turns the page's redirect to a callback URL into in-app
 * navigation. launch serializes a WebViewTarget to JSON in the extras, and onCreate rebuilds the
 * target from that JSON or from a banner or loading ad. initWebView then picks the title bar mode,
 * and loadPage installs the WebView clients and loads the URL. A redirect to
 * ApiUrls.JD_PAY_CALLBACK ends the screen, which then either opens the account-opening screen or
 * notifies the session's account listener, depending on jdType. File inputs on the page are served
 * by the photo picker, with fileCallback holding the page's callback until onActivityResult
 * answers it.
 */
package net.torritra.wisdomtree.schoolmaster.act;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torritra.wisdomtreebroomall.R;

import java.io.File;
import java.util.ArrayList;

import net.torritra.utils.media.album.PhotoSelectActivity;
import net.torritra.utils.DeviceUtils;
import net.torritra.utils.DoubleClickTextView;
import net.torritra.utils.ListUtils;
import net.torritra.utils.image.ImageUtils;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.bundle.WebViewTarget;
import net.torritra.wisdomtree.core.net.ads.AdManager;
import net.torritra.wisdomtree.core.net.ads.LoadingAdTracker;
import net.torritra.wisdomtree.core.utils.WebUrlHelper;
import net.torritra.wisdomtree.net.bean.BannerADsResult;
import net.torritra.wisdomtree.net.bean.LoadingAdResult;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.schoolmaster.manager.SmSessionManager;

public class PayWebViewDetailAct extends BaseFragAct implements DoubleClickTextView.DoubleClickListener {
    private static final String TAG = PayWebViewDetailAct.class.getSimpleName();
    /**
     * Copied from webTarget.jd_type in initWebView and read only when the payment callback reports
     * success.
     */
    private int jdType; // 0绑定银行卡,1开通银行卡
    /**
     * Makes the ad click report fire at most once per screen, even if onProgressChanged reaches
     * 100 again on later pages.
     */
    private boolean adReported;
    protected WebViewTarget webTarget;
    protected BannerADsResult.BannerImg bannerImg;
    protected LoadingAdResult.LoadingAd loadingAd;
    private WebView webView;
    /**
     * Left untyped so it can hold either the single-Uri callback from openFileChooser or the Uri[]
     * callback from onShowFileChooser. It is set when the picker opens and cleared after
     * onActivityResult answers it.
     */
    private ValueCallback fileCallback;
    /**
     * Progress value that counts as a finished load for ad reporting.
     */
    private final int progressDone = 100;
    private final int progressNearlyDone = 99;
    private Gson gson;

    @Override
    public int getLayoutId() {
        return R.layout.act_web_show;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        gson = new Gson();

        // The three extras are checked in order, and each later match replaces webTarget. A bundle
        // with both "gson" and "loading" therefore shows the loading ad's link.
        if (bundle != null) {
            if (null != bundle.getString("gson")) {
                webTarget = gson.fromJson(bundle.getString("gson"), WebViewTarget.class);
            }

            if (null != bundle.getString("banner")) {
                bannerImg = gson.fromJson(bundle.getString("banner"), BannerADsResult.BannerImg.class);
                // A banner ad carries no WebViewTarget, so one is built from the banner's type,
                // title and target link.
                webTarget = new WebViewTarget();
                webTarget.type = bannerImg.type;
                webTarget.title = bannerImg.title;
                webTarget.url = bannerImg.target;
            }

            if (null != bundle.getString("loading")) {
                loadingAd = gson.fromJson(bundle.getString("loading"), LoadingAdResult.LoadingAd.class);
                webTarget = new WebViewTarget();
                webTarget.type = loadingAd.click_type;
                webTarget.title = loadingAd.ad_name;
                // Domain and path are joined as they are, with no separator inserted.
                webTarget.url = loadingAd.click_link_domain + loadingAd.click_link_path;
            }
        }
        initWebView();
    }

    protected void initWebView() {
        webView = (WebView) findViewById(R.id.web_view_detail);
        if (webTarget != null) {
            // Pages under this fixed community address are forced to type 2, which hides the whole
            // title bar below.
            if (webTarget.url != null && webTarget.url.contains("http://203.0.113.10/qaCommunity/")) {
                webTarget.type = 2;
            }

            // Read once here, so a later change to webTarget.jd_type has no effect on this screen.
            jdType = webTarget.jd_type;

            if (webTarget.type == 2) {
                ((RelativeLayout) findViewById(R.id.title_bar)).setVisibility(View.GONE);
            } else {
                applyTitleWithIcons(webTarget.title, R.drawable.btn_titlebar_back, R.drawable.icon_cancel);
            }

            // With a null or empty URL nothing is loaded and the WebView stays blank.
            if (!TextUtils.isEmpty(webTarget.url)) {
                loadPage(webTarget.url);
            }
        }
    }

    private void loadPage(final String url) {
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the page's scripts and for the "android" bridge added at the
        // end of this method.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        final Activity activity = this;

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            /**
             *  获得网页内容变化
             */
            public void onProgressChanged(WebView view, int newProgress) {
                activity.setProgress(newProgress * 1000);
                Log.i(TAG, "dev:onProgressChanged: " + newProgress);
                // Example: a screen opened from a loading ad reports its click the first time
                // progress hits 100. If bannerImg is also set, the flag set here stops a second
                // report.
                if (loadingAd != null && newProgress == progressDone && !adReported) {
                    LoadingAdTracker.getInstance().reportClick(mContext, loadingAd);
                    adReported = true;
                }
                if (bannerImg != null && newProgress == progressDone && !adReported) {
                    AdManager.getInstance().reportBannerClick(mContext, bannerImg);
                    adReported = true;
                }
            }

            /**
             * 获得title标题
             * @param view
             * @param title
             */
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Page titles replace the launch title as each page reports one.
                setTitle(title);
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }

            @Override
            public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
                super.onReceivedTouchIconUrl(view, url, precomposed);
            }

            /**
             * 重写js alert方法
             * @param view
             * @param url
             * @param message
             * @param result
             * @return
             */
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                try {
                    AlertDialog.Builder b2 = new AlertDialog.Builder(view.getContext());

                    // The key listener swallows every key, including back, and the dialog is not
                    // cancelable, so only the button closes it.
                    b2.setMessage(message).setPositiveButton("确定", null);
                    b2.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            return true;
                        }
                    });
                    b2.setCancelable(false);
                    AlertDialog dialog = b2.create();
                    // The default dialog title is replaced by a shared title layout.
                    dialog.setCustomTitle(LayoutInflater.from(mContext).inflate(R.layout.title, null));
                    dialog.show();
                    // The alert is confirmed at once, so the page's script goes on without waiting
                    // for the user to tap the button.
                    result.confirm();
                } catch (Throwable e1) {
                    e1.printStackTrace();
                }
                // Returning true tells the WebView the alert was handled here, so it shows no
                // dialog of its own.
                return true;
            }

            /**
             * @param uploadMsg
             */
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                // Older WebViews call one of these openFileChooser overloads. All of them end in
                // the two-argument version, which ignores the accept type.
                openFileChooser(uploadMsg, "");
            }

            /**
             * @param uploadMsg 接受回调
             * @param acceptType web类型
             */
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {

                fileCallback = uploadMsg;
                //todo 当前仅支持单张照片上传
                try {
                    Intent i = new Intent(mContext, PhotoSelectActivity.class);
                    // Limits the picker to one image, matching the single Uri that is sent back.
                    i.putExtra("num", 1);
                    // Request code 0xba is matched in onActivityResult to route the picked image
                    // back to fileCallback.
                    startActivityForResult(i, 0xba);
                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), "Camera Exception:" + e, Toast.LENGTH_LONG).show();
                }
            }

            /**
             * @param uploadMsg
             * @param AcceptType
             * @param capture
             */
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String capture) {
                openFileChooser(uploadMsg, AcceptType);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                // Newer WebViews use this path and expect a Uri[] answer, which onActivityResult
                // chooses by SDK level.
                fileCallback = filePathCallback;
                //todo 当前仅支持单张照片上传
                try {
                    Intent i = new Intent(mContext, PhotoSelectActivity.class);
                    i.putExtra("num", 1);
                    startActivityForResult(i, 0xba);
                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), "Camera Exception:" + e, Toast.LENGTH_LONG).show();
                }
                // Returning true promises the WebView that fileCallback will be answered later,
                // even if only with null.
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Console output goes to the three-argument overload, whose body is empty, so page
                // logs are dropped.
                onConsoleMessage(consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId());
                return true;
            }

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shows the loading indicator for every page start, including redirects;
                // onPageFinished hides it.
                setLoadingState(loadingState);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoading();
            }

            //出错加载
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(activity, "Oh no! " + description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Callback URLs are never loaded. Their first three query values give a result
                // type, a finance account and an error message.
                if (url.startsWith(ApiUrls.JD_PAY_CALLBACK)) {
                    int type = WebUrlHelper.parseFirstParamInt(url);
                    String financeAccount = WebUrlHelper.parseSecondParam(url);
                    String errMsg = WebUrlHelper.parseThirdParam(url);
                    // Type 1 means success. jdType 1 goes on to the account-opening screen with
                    // the account; any other jdType hands the account to the session's listener,
                    // if one is registered.
                    if (type == 1) {
                        if (jdType == 1) {
                            Intent intent = new Intent(mContext, SHBankOpenAccountAct.class);
                            // 为0是绑定银行卡  1是开通银行卡
                            intent.putExtra("type", "1");
                            intent.putExtra("financeAccount", financeAccount);
                            startActivity(intent);
                            finish();
                        } else {
                            if (SmSessionManager.getInstance().getAccountListener() != null) {
                                SmSessionManager.getInstance().getAccountListener().onAccountBound(financeAccount);
                            }
                            finish();
                        }
                    } else {
                        // Any other type keeps the user on the current page, showing errMsg only
                        // when the URL carried one.
                        if (errMsg != null) {
                            Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Every other link is loaded in this same WebView, so it joins the back
                    // history that onBackPressed walks.
                    webView.loadUrl(url);
                }
                // Always true, because both branches have already handled the URL.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels that load instead of proceeding.
                handler.cancel();
            }
        });

        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                    long contentLength) {
                try {
                    // Downloads are passed to another app as an ACTION_VIEW of the URL. If no app
                    // can handle it, the exception is caught and nothing happens.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        JsShareBridge share = new JsShareBridge();
        // Pages reach the bridge as window.android.
        webView.addJavascriptInterface(share, "android");
        webView.loadUrl(url);
    }

    /**
     * Its methods are called by page scripts through the bridge name registered in loadPage.
     */
    public class JsShareBridge {

        @JavascriptInterface
        public void share(String title, String content, String url) {
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The left button walks back through page history first; the right button closes the
        // screen at once.
        if (id == R.id.btn_left) {
            onBackPressed();
        } else if (id == R.id.btn_right) {
            finish();
        }
        super.onClick(v);
    }

    @TargetApi(11)
    @Override
    public void onDoubleClick() {
        // Only acts when the page is scrolled down. On SDK 11 and later it animates scrollY to 0
        // over 400 ms, otherwise it jumps straight to the top.
        if (webView.getScrollY() > 0) {
            if (DeviceUtils.getSdkVersion() >= 11) {
                ObjectAnimator.ofInt(webView, "scrollY", new int[] { webView.getScrollY(), 0 }).setDuration(400)
                        .start();
            } else {
                webView.scrollTo(0, 0);
            }
        }
        super.onDoubleClick();
    }

    @Override
    public void onBackPressed() {
        // Leaves the screen only when the WebView has no earlier page left to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
            setTitle(webView.getTitle());
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0xba) {
            // A result other than RESULT_OK is treated as no image, so data is not read.
            ArrayList<String> imgList = resultCode == RESULT_OK ? data.getStringArrayListExtra("imageFileList") : null;
            if (ListUtils.size(imgList) < 1) {
                if (fileCallback != null) {
                    // Answering null tells the page that no file was chosen, so its file input can
                    // be used again.
                    fileCallback.onReceiveValue(null);
                }
            } else {
                try {
                    // The compressed copy is what gets uploaded, not the original file.
                    String path = ImageUtils.getCompressedPath(mContext, imgList.get(0));
                    Uri uri = Uri.fromFile(new File(path));
                    // From Lollipop on, the stored callback came from onShowFileChooser and needs
                    // an array; before that it came from openFileChooser and needs a single Uri.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        fileCallback.onReceiveValue(new Uri[]{uri});
                    } else {
                        fileCallback.onReceiveValue(uri);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            // Cleared after every reply, because a WebView file callback can be answered only
            // once.
            fileCallback = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WebView resumes after the activity and pauses before it, so timers and scripts stop
        // while the screen is hidden.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The WebView is detached from its parent before destroy; any error during cleanup is
            // caught and logged.
            LinearLayout webViewRoot = (LinearLayout) findViewById(R.id.ll_webview_root);
            if (webView != null && webViewRoot != null) {
                webViewRoot.removeView(webView);
                webView.removeAllViews();
                webView.destroy();
            }
        } catch (Throwable e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Entry point for payment pages. The target is typed 1 so the title bar shows, and it is sent
     * as JSON under "gson", which onCreate parses back.
     */
    public static void launch(Context context, String url, int jdType) {
        WebViewTarget webTarget = new WebViewTarget();
        webTarget.url = url;
        webTarget.title = "京东钱包";
        webTarget.type = 1;
        webTarget.jd_type = jdType;
        Gson gson = new Gson();
        String webTargetStr = gson.toJson(webTarget);
        Intent intent = new Intent(context, PayWebViewDetailAct.class);
        Bundle bundle = new Bundle();
        bundle.putString("gson", webTargetStr);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
