/*
 * Shows a web page in a full screen with a title bar and acts as the native side for that page:
 * loading, title and progress display, file picking, image saving and payments. onCreate reads the
 * launch parameters, then onTapExit chooses the title bar layout and loads the address.
 * initWebView wires the chrome and view clients, whose callbacks call overridable hooks
 * (onUrlStarted, onPageLoaded, shouldInterceptUrl and others) that subclasses fill in. Payment
 * methods send an order request, pass the returned data to a payment screen, and onPayResult then
 * queries the order and reports back to the page through javascript: calls. Picked images, camera
 * shots and other screens come back through onActivityResult by request code.
 */
package net.torritra.wisdomtree.core.act;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import torvetia.com.pay.callback.PayCallback;

import com.google.gson.Gson;
import com.torritra.wisdomtree_pay.PayActivity;
import com.torritra.wisdomtree_pay.WXPayEntryBaseActivity;
import com.torritra.wisdomtree_pay.zhifubao.PayDemoActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torritra.apkpatch.utils.AppInstalledChecker;
import net.torritra.utils.DeviceUtils;
import net.torritra.utils.DoubleClickTextView;
import net.torritra.utils.FileUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.NetworkUtils;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.media.album.PhotoSelectActivity;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.bundle.WebViewTarget;
import net.torritra.wisdomtree.core.a.ImageUploader;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.callback.WebJsBridge;
import net.torritra.wisdomtree.core.circle_common.CirclePublishAct;
import net.torritra.wisdomtree.core.circle_common.bean.TopicActivityResult;
import net.torritra.wisdomtree.core.dialog.FromBottomDialog;
import net.torritra.wisdomtree.core.dialog.OnlyYesDialog;
import net.torritra.wisdomtree.schoolmaster.zhifubaofee.account.ZfbAccountRouter;
import net.torritra.wisdomtree.core.dialog.VipActivityDialog;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV3;
import net.torritra.wisdomtree.core.frg.VipNotOpenedFrg;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.EventDispatcher;
import net.torritra.wisdomtree.core.utils.ImageDownloader;
import net.torritra.wisdomtree.core.utils.ShareHelper;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.ActivityRequest;
import net.torritra.wisdomtree.net.bean.GenerateOrderRequest;
import net.torritra.wisdomtree.net.bean.GenerateOrderResult;
import net.torritra.wisdomtree.net.bean.KindergartenPayRequest;
import net.torritra.wisdomtree.net.bean.KindergartenPayResult;
import net.torritra.wisdomtree.net.bean.KindergartenServiceQueryRequest;
import net.torritra.wisdomtree.net.bean.KindergartenServiceQueryResult;
import net.torritra.wisdomtree.net.bean.KindergartenShareRq;
import net.torritra.wisdomtree.net.bean.ThemeResult;
import net.torritra.wisdomtree.net.bean.TrainOrderQueryRequest;
import net.torritra.wisdomtree.net.bean.TrainOrderQueryResult;
import net.torritra.wisdomtree.net.bean.TrainOrderRequest;
import net.torritra.wisdomtree.net.bean.TrainOrderResult;
import net.torritra.wisdomtree.net.bean.WXPayResult;
import net.torritra.wisdomtree.net.bean.WebViewUpload;
import net.torritra.wisdomtree.net.bean.WebViewUrlBean;

import org.apache.http.util.EncodingUtils;

/**
 * Subclasses must supply onUrlStarted and may override the empty hooks. The class itself is the
 * callback for payment results, title double clicks, image uploads and the long-press bottom menu,
 * so all of those come back to the methods below.
 */
public abstract class BaseWebViewDetailAct extends BaseFragAct implements PayCallback,
	DoubleClickTextView.DoubleClickListener, ImageUploader.UploadListener, FromBottomDialog.BottomDialogListener{

    /**
     * Shown while progress is below 100 and hidden again in onPageFinished; stays untouched when
     * type is 2 or a back navigation is running.
     */
    private ProgressBar progressBar;
    /**
     * Holds the page's file chooser callback from the moment the picker opens (request 2001) until
     * onActivityResult answers it. It is set to null after each answer, so a stored callback is
     * answered at most once through those paths.
     */
    private ValueCallback uploadCallback;
    private final int timeout = 2000;
    /**
     * Any webUrl containing this host forces type 2 in onTapExit, which hides the native title
     * bar.
     */
    private String enrollHost = "register.kidapp.example";
    private ImageUploader imageChooser;
    protected boolean noRightShow;
    protected String rightStr;
    /**
     * Set to true just before webView.goBack() so the progress bar stays hidden for the back load.
     * Reset to false when shouldOverrideUrlLoading lets a new link through.
     */
    protected boolean goingBack = false;
    private FromBottomDialog bottomDialog;
    /**
     * Extra of the last long-press hit test (the image address for an image hit); saveImage reads
     * it after the user picks the first menu item.
     */
    private String hitImageUrl;
    public WebView webView;
    protected String webUrl;
    /**
     * Read from the "type" launch parameter; the value 2 means the page draws its own header, so
     * the title bar is hidden and the progress bar is never shown.
     */
    protected int type;
    protected String webTitle;
    protected BundleParamsBean paramsBean;
    /**
     * Maps an address to the title of the page that was showing when that address was opened;
     * onBackPressed reads it to restore a title.
     */
    protected HashMap<String, String> pageTitles = new HashMap<>();
    /**
     * When non-empty, onTapExit loads webUrl by POST with this body instead of a plain GET.
     */
    protected String postData;
    /**
     * A positive value is drawn as the right icon and makes the right button share the page; 0 or
     * less shows the default cancel icon, and a tap then closes the screen.
     */
    protected int rightIcon;
    /**
     * The batch handed to the uploader; cleared before each new pick or camera result.
     */
    private List<String> selectedPaths = new ArrayList<>();
    /**
     * Every path that went into a batch, kept across batches and never cleared here.
     */
    private List<String> allPaths = new ArrayList<>();
    /**
     * Set in every onCreate, so it points at the most recently created screen of this kind, not
     * necessarily the one in front.
     */
    public static BaseWebViewDetailAct instance;
    /**
     * 0 until the first onPageFinished, then 1 for the rest of the screen's life.
     */
    protected int pageLoadState = 0;
	/**
	 * Set by startKindergartenPay and never cleared here; onPayResult uses it to choose between
	 * the kindergarten and the training status query.
	 */
	boolean payStarted = false;

    @Override
    public int getLayoutId() {
        return R.layout.act_web_show;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Launch parameters are read before onTapExit because that method depends on webUrl, type,
        // rightStr, rightIcon, noRightShow and postData. When the extras carry no params bean, the
        // fields keep their defaults (type 0, null strings).
        super.onCreate(bundle);
        instance = this;
        paramsBean = BundleParamsBean.getParamsBean(getIntent().getExtras());
        if (paramsBean != null) {
            noRightShow = paramsBean.getBooleanParam("noRightShow");
            rightStr = paramsBean.getStrParam("rightStr");
            webUrl = paramsBean.getStrParam("web_url");
            type = paramsBean.getIntParam("type");
            webTitle = paramsBean.getStrParam("web_title");
            rightIcon = paramsBean.getIntParam("rightIcon");
            postData = paramsBean.getStrParam("postData");
        }
        // A translucent window format, set before the web view starts drawing.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        onTapExit();
    }

    /**
     * initWebView always runs first. If webUrl is empty, the view is configured but nothing is
     * loaded and the title bar is left as the layout defines it.
     */
    protected void onTapExit() {
        webView = findViewById(R.id.web_view_detail);
        SCHelperUtil.getInstance().showUpWebView(this, webView);
        progressBar = findViewById(R.id.pb_web_progressbar);
        initWebView();
        if (!TextUtils.isEmpty(webUrl)) {
            // These three address parts override the launch type, so such pages always get type 2
            // even if the caller passed another value.
            if (webUrl.contains("static.kidapp.example/qaCommunity")
                    || webUrl.contains(enrollHost)
                    || webUrl.contains("health" +".kidapp.example")) {
                type = 2;
            }
            if (type == 2) {
                RelativeLayout relativeLayout = findViewById(R.id.title_bar);
                relativeLayout.setVisibility(View.GONE);
            } else {
                // Title bar choice: noRightShow gives only a back icon (-1 means no right icon);
                // else a non-empty rightStr gives a text button; else an icon, either rightIcon or
                // the cancel icon when rightIcon is 0 or less.
                if (noRightShow) {
                    applyTitleWithIcons(webTitle, R.drawable.icon_back, -1);
                } else if (!TextUtils.isEmpty(rightStr)) {
                    applyTitleWithLeftIconAndButton(webTitle,
                            R.drawable.icon_back, rightStr);
                } else {
                    applyTitleWithIcons(webTitle, R.drawable.icon_back,
                            rightIcon <= 0 ? R.drawable.icon_cancel : rightIcon);
                }
            }
            // Without a connection, a bundled offline page is shown instead of the address.
            // onBackPressed treats that asset page as a dead end and closes the screen rather than
            // going back from it.
            if (!NetworkUtils.isConnected(context)) {
                webView.loadUrl("file:///android_asset/h5/no_network.html");
            } else {
                if (!TextUtils.isEmpty(webUrl)) {
                    // POST wins over GET whenever postData is set; the body is the bytes
                    // EncodingUtils produces from postData with the given charset name.
                    if (!TextUtils.isEmpty(postData)) {
                        webView.postUrl(webUrl,
                                EncodingUtils.getBytes(postData, "BASE64"));
                    }else if(App.getUserInfo() != null && App.getAppType() == 1){
                        if (webUrl.lastIndexOf("http") > 0){
                            webView.loadUrl(webUrl);
                        }else{
                            webView.loadUrl(webUrl);
                        }
                    } else {
                        webView.loadUrl(webUrl);
                    }
                }
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        // JavaScript must be on both for the "android" bridge added at the end and for the
        // javascript: callbacks this class sends into the page. DOM storage and file access let
        // pages keep local data and read file: addresses such as the offline asset page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// From Lollipop on, mixed content is allowed in compatibility mode, so an https page can
		// still load some http resources; older versions keep their default.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(
					android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
        // The user agent is extended before any load, so even the first request carries the app
        // marker.
        setUserAgent();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The subclass hook receives every progress value, including 100 and values during
                // back navigation, before the bar filter below.
                onLoadProgress(newProgress);
                if (progressBar != null && type != 2 && !goingBack) {
                    // At 100 the bar is not touched here; onPageFinished hides it.
                    if (newProgress < 100) {
                        if (progressBar.getVisibility() == View.GONE) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        progressBar.setProgress(newProgress);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                // When a subclass returns false from isTitleUpdatable, the launch title stays and
                // page titles are ignored here and on back.
                if (isTitleUpdatable()) {
					applyTitle(s);
                }
                super.onReceivedTitle(webView, s);
            }

            @Override
            public void onReceivedIcon(WebView webView, Bitmap bitmap) {
                super.onReceivedIcon(webView, bitmap);
            }

            @Override
            public void onReceivedTouchIconUrl(WebView webView, String s,
                                               boolean b) {
                super.onReceivedTouchIconUrl(webView, s, b);
            }

            @Override
            public boolean onJsAlert(WebView webView, String s, String message,
                                     JsResult jsResult) {
                try {
                    AlertDialog.Builder comfirmDialogbBuilder = new AlertDialog.Builder(
                            webView.getContext());
                    comfirmDialogbBuilder.setMessage(message).setPositiveButton(
                            "确定", null);
                    comfirmDialogbBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            return true;
                        }
                    });
                    comfirmDialogbBuilder.setCancelable(false);
                    AlertDialog comfirmAlertDialog = comfirmDialogbBuilder
                            .create();

                    LayoutInflater inflater = LayoutInflater.from(context);
                    View mTitleView = inflater.inflate(R.layout.title, null);
                    comfirmAlertDialog.setCustomTitle(mTitleView);

                    comfirmAlertDialog.show();
                    // Without confirm the page's script would stay blocked on the alert call.
                    jsResult.confirm();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return true;
            }

            // Path for older file inputs: stores the single-Uri callback and opens the photo
            // picker for one image under request code 2001, the same code the newer path uses.
            public void openPhotoChooser(ValueCallback<Uri> uploadFile, String acceptType) {
				uploadCallback = uploadFile;

                try {
                    Intent intent = new Intent(context, PhotoSelectActivity.class);
                    intent.putExtra("num",1);
                    startActivityForResult(intent, 2001);

                } catch (Exception e) {
                    // The toast text includes the exception; the callback stays stored and is only
                    // cleared when an activity result for 2001 arrives.
                    Toast.makeText(getBaseContext(), "Camera Exception:" + e, Toast.LENGTH_LONG).show();
                    return;
                }
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openPhotoChooser(uploadMsg, acceptType);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
				uploadCallback = filePathCallback;

                try {
                    Intent intent = new Intent(context, PhotoSelectActivity.class);
                    intent.putExtra("num",1);
                    startActivityForResult(intent, 2001);

                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), "Camera Exception:" + e, Toast.LENGTH_LONG).show();
                    return true;
                }
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Every console line is passed to logConsole, which is empty, and true marks it
                // handled, so page console output is not logged anywhere by this code.
                logConsole(consoleMessage.message(),
                        consoleMessage.lineNumber(),
                        consoleMessage.sourceId());
                return true;
            }

            public void logConsole(String message, int lineNumber, String sourceID) {
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The subclass hook runs first, then the optional start hook, then the default
                // handling.
                onUrlStarted(url);
                onPageStartedHook();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Order on finish: default handling, subclass hook, load state set to 1, then the
                // progress bar hidden if it was showing.
                super.onPageFinished(view, url);
                onPageLoaded(url);
                pageLoadState = 1;
                if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // The subclass hook sees every error first. Then an offline device is sent to the
                // bundled offline page, and any other error only shows a toast with the
                // description.
                onLoadError(errorCode, description);
                if (!NetworkUtils.isConnected(context)) {
                    webView.loadUrl("file:///android_asset/h5/no_network.html");
                } else {
                    Toast.makeText(context, "Oh no! " + description, Toast.LENGTH_SHORT)
                            .show();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 处理特殊Url
                boolean next = true;
                if (!handleSpecialUrl(url) && !shouldInterceptUrl(url)) {
                    goingBack = false;
					if(url.contains("pipay.pingan.com")){
						Map<String, String> extraHeaders = new HashMap<String, String>();
						extraHeaders.put("Referer", "https://pipay.pingan.com");
						webView.loadUrl(url, extraHeaders);
					} else if(url.contains("fundorder.wx.taikang.com")){
						Map<String, String> extraHeaders = new HashMap<String, String>();
						extraHeaders.put("Referer", "http://fundorder.wx.taikang.com");
						webView.loadUrl(url, extraHeaders);
					} else{
						next = false;
					}
                    // webView.getTitle() is still the title of the page being left, so the map
                    // links the target address to the title shown before opening it.
                    pageTitles.put(url, webView.getTitle());
                }
                return next;
            }

            @Override
            public void onReceivedSslError(
                    WebView webView,
                    SslErrorHandler sslerrorhandler,
                    SslError sslerror) {
                // Every certificate error cancels the load, so a page with a bad certificate never
                // displays.
                sslerrorhandler.cancel();
            }

        });
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false lets the view's default long-press handling run after the menu
                // logic.
                showLongClickMenu(v);
                return false;
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        boolean canUseHardAccelerated = Build.VERSION.SDK_INT < 11 ? false : true;
        if (isSamsungAndroid18() && canUseHardAccelerated
                && webView != null) {
        }

        // Exposes the bridge to page scripts as window.android; it is added after the clients but
        // before onTapExit loads the first address.
        webView.addJavascriptInterface(new WebJsBridge(context, webView), "android");
    }

    public void onLoadProgress(int progress) {
    }

    /**
     * Reads the view's hit test for the long press. The two-item dialog is built for any known hit
     * type but shown only for images, so a long press on a link or text does nothing visible. Item
     * 0 saves and item 1 cancels; onItemClicked maps the positions.
     */
    private void showLongClickMenu(View v) {
        WebView.HitTestResult result = webView.getHitTestResult();
        hitImageUrl = result.getExtra();
        if (result != null) {
            int type = result.getType();
            if (type == WebView.HitTestResult.UNKNOWN_TYPE) {
                return;
            }
            menuItems = new ArrayList<>();
            menuItems.add("保存图片");
            menuItems.add("取消");
            bottomDialog = new FromBottomDialog(context, menuItems, 0, this);
            switch (type) {
                case WebView.HitTestResult.IMAGE_TYPE:
                    hitImageUrl = result.getExtra();
	                bottomDialog.showDialog(getSupportFragmentManager(), "pull");
                    break;
                case WebView.HitTestResult.SRC_ANCHOR_TYPE:
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called from onPageStarted with every address that starts loading, before onPageStartedHook.
     */
    public abstract void onUrlStarted(String url);

    protected void onPageStartedHook() {
    }

    protected void onPageLoaded(String url) {
    }

    protected void onLoadError(int errorCode, String description) {
    }

    /**
     * Checks in order: a "tel" prefix opens the dialer; "pageburiedpoint" reports a click event;
     * any other non-empty address not starting with http or ftp goes to another app. True means
     * the address was consumed and the web view must not load it; false (http, https, ftp or an
     * empty string) leaves it to the view.
     */
    public boolean handleSpecialUrl(String url) {
        if (url.indexOf("tel") == 0) {
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }else if (url.startsWith("pageburiedpoint")) {
            //H5点击行为埋点
            Gson parser = new Gson();
            // The JSON after the first '#' becomes a WebViewUrlBean whose element and event are
            // logged. For "pageburiedpoint#{...}" the text after '#' is parsed; with no '#',
            // indexOf gives -1 and the whole address is parsed, which is not JSON and makes Gson
            // throw.
            WebViewUrlBean clickBuriedPoint  = parser.fromJson(url.substring(url.indexOf("#") + 1), WebViewUrlBean.class);
            TabStatManager.getInstance().logEvent(clickBuriedPoint.element,clickBuriedPoint.event);
            return true;
        } else if (!TextUtils.isEmpty(url)
                && !url.startsWith("http")
                && !url.startsWith("https")
                && !url.startsWith("ftp")) {
            // The confirm dialog appears only when the app is installed. True is returned either
            // way, so without the app the address is simply dropped.
            if (url.startsWith("taobao:")) {
                if (AppInstalledChecker.isInstalled(context, "com.taobao.taobao")) {
                    YesNoDialogV3.newInstance("", "网页请求打开“手机淘宝”，确定打开", "取消", "打开", new
                            YesNoDialogV3.ClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    Uri uri = Uri.parse(url);
                                    Intent it = new Intent();
                                    it.setData(uri);
                                    startActivity(it);
                                }

                                @Override
                                public void onNegativeClick() {

                                }

                                @Override
                                public void onClose() {

                                }
                            })
                            .showDialog(getSupportFragmentManager(), "shoutao");
                }
                return true;
            } else if (url.startsWith("weixin://")) {//微信
                Uri uri = Uri.parse(url);
                final Intent intent = new Intent("android.intent.action.VIEW", uri);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    OnlyYesDialog.createWithYesText("提示", "未检测到微信客户端，请安装后重试。", "知道了").showDialog(getSupportFragmentManager(), "weixin_pay_dialog");

                }
                return true;
            } else if (url.startsWith("alipay")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // NEW_TASK with SINGLE_TOP starts the external app in its own task; failures
                    // are only printed, and the address counts as handled.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                return true;
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Subclasses return true to keep an address out of the view; shouldOverrideUrlLoading then
     * returns true and records no title.
     */
    public boolean shouldInterceptUrl(String url) {
        return false;
    }

    /**
     * Read by onReceivedTitle and onBackPressed; returning false freezes the title bar text.
     */
    public boolean isTitleUpdatable() {
        return true;
    }

	public void onRefreshRequested() {

	}

	public void onBackHook() {

	}

	public void onResumeHook() {

	}


	@Override
	public void onClick(View view) {
		int id = view.getId();
		// The left button goes through onBackPressed, so it goes back in history before it closes
		// the screen.
		if (id == R.id.btn_left) {
			onBackPressed();
		} else if (id == R.id.btn_right) {
			// Only a positive rightIcon from the launch parameters shares; with the default cancel
			// icon rightIcon is still 0, so the tap closes the screen. The share uses the launch
			// parameter "id" as object id with share type "schoolnews".
			if (rightIcon != 0) {
				KindergartenShareRq kindergartenShareRq = new KindergartenShareRq();
				kindergartenShareRq.mongo_timeline_id = "";
				kindergartenShareRq.object_id = paramsBean.getIntParam("id");
				kindergartenShareRq.icon = "";
				kindergartenShareRq.shareType = "schoolnews";
				ShareHelper shareHelper = new ShareHelper(BaseWebViewDetailAct.this);
				shareHelper.shareKindergarten(kindergartenShareRq, "schoolnews");
			} else {
				finish();
			}
		} else {
			super.onClick(view);
		}
	}

	@TargetApi(11)
	@Override
	public void onDoubleClick() {
		// A double click on the title scrolls the page to the top, animated over 400 ms from API
		// 11 on and by a direct jump before that; at the top it does nothing extra before the base
		// handling.
		if (webView.getScrollY() > 0) {
			if (DeviceUtils.getSdkInt() >= 11) {
				ObjectAnimator.ofInt(webView, "scrollY", new int[]{webView.getScrollY(), 0}).setDuration(400).start();
			} else {
				webView.scrollTo(0, 0);
			}
		}
		super.onDoubleClick();
	}

    /**
     * Appends an app marker to the existing agent string. Example: app type 2 and version name
     * "build_2.3.1" give the suffix " torvetia_T/2.3.1", since only the text after the last
     * underscore is kept. A version name without an underscore is kept whole, and an app type
     * outside 1 to 3 gives an empty letter part.
     */
    protected void setUserAgent() {
        if (webView != null) {
            String oldUserAgent = webView.getSettings().getUserAgentString();
            String torvetia = "";
            if (App.getAppType() == 1) {
                torvetia = "P/";
            } else if (App.getAppType() == 2) {
                torvetia = "T/";
            } else if (App.getAppType() == 3) {
                torvetia = "M/";
            }
            String version = DeviceUtils.getVersionName(context);
            version = version.substring(version.lastIndexOf("_") + 1,version.length());
            webView.getSettings().setUserAgentString(oldUserAgent + " torvetia_" + torvetia + version);
        }
    }

	/**
	 * A new uploader is created for every batch and started at once; it reports back through
	 * onUploadResult with this screen as listener.
	 */
	private void showImageChooser(List<String> imgPathStr) {
        imageChooser = new ImageUploader(this, imgPathStr, ApiUrls.UPLOAD_IMAGE, this, getSupportFragmentManager());
        imageChooser.start();
    }

    @Override
    public void onUploadResult(final String pathUrl) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebViewUpload uploadBean = new WebViewUpload();
                uploadBean.code = "1";
                uploadBean.data = pathUrl.split(",");
                Gson jp = new Gson();
                String jsonStr = jp.toJson(uploadBean);
                webView.loadUrl("javascript:window.uploadImageCallback(" + jsonStr + ")");
            }
        });
    }

    /**
     * Builds one batch from the picker result, skipping empty paths and repeats within the batch;
     * ["a","","a","b"] becomes ["a","b"]. An empty or missing list leaves the batch cleared and
     * uploads nothing.
     */
    public void handleImageResult(Intent data) {
        selectedPaths.clear();
        ArrayList<String> imgList = data.getStringArrayListExtra("imageFileList");
        if (ListUtils.size(imgList) >= 1) {
            String tempPath = "";
            for (String str : imgList) {
                tempPath = str;
                if (TextUtils.isEmpty(tempPath)) {
                    continue;
                }
                if (selectedPaths.indexOf(tempPath) > -1) {
                    continue;
                }
                selectedPaths.add(tempPath);
                allPaths.add(tempPath);
            }
            showImageChooser(selectedPaths);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are dispatched by request code; cancelled ones fall to the last
        // branch, which answers only 186 and 2001.
        if (resultCode == RESULT_OK) {
            if (requestCode == 186) {//多图上传
                handleImageResult(data);
            } else if (requestCode == 2) {
                selectedPaths.clear();
                // The camera file is a static field on ImageUtils; it is taken and set back to
                // null so the same shot is not uploaded twice.
                if (ImageUtils.cameraFile == null) {
                    Toast.makeText(context, "error~ photo get fail!", Toast.LENGTH_SHORT).show();
                } else {
                    String path = ImageUtils.cameraFile.getAbsolutePath();
                    ImageUtils.cameraFile = null;
                    if (!TextUtils.isEmpty(path)) {
                        selectedPaths.add(path);
                        showImageChooser(selectedPaths);
                        allPaths.add(path);
                    }
                }
            } else if (requestCode == 2002) {
                // 2002 is the code this class passes to PublishBlogAct below, so coming back from
                // a publish reloads the page.
                webView.reload();
            } else if (requestCode == 2000) {
                // Result of the screen started with 2000: its "key" text is passed as the activity
                // name to the publish screen. Page type is 3 for app type 1 and 1 otherwise.
                String activityTitle = data.getStringExtra("key");
                Bundle mBundle = new Bundle();
                int pageType = App.getAppType() == 1 ? 3 : 1;
                mBundle.putInt("TYPE", pageType);
                mBundle.putString("title", getString(R.string.circle_parent));
                mBundle.putInt("isFirst", App.getUserInfo().type);
                mBundle.putString("activity", activityTitle);
                PublishBlogAct.launchForResult(2002, this, mBundle);
            } else if (requestCode == 2001) {
                // An empty pick answers the chooser with null so the page is not left waiting.
                ArrayList<String> imgList = data.getStringArrayListExtra("imageFileList");
                if (ListUtils.size(imgList) < 1) {
                    if (uploadCallback != null) {
                        uploadCallback.onReceiveValue(null);
                    }
                    uploadCallback = null;
                } else {
                    try {
                        String path = imgList.get(0);
                        // Only the first picked image is sent, after compression. From Lollipop on
                        // the stored callback is the array form from onShowFileChooser, before
                        // that the single form from openFileChooser, which is why the SDK check
                        // picks the value shape. Any error is printed and the callback is still
                        // cleared.
                        path = ImageUtils.getCompressedPath(context, path);
                        Uri uri = Uri.fromFile(new File(path));
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            uploadCallback.onReceiveValue(new Uri[]{uri});
                        }else {
                            uploadCallback.onReceiveValue(uri);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    uploadCallback = null;
                }
            } else if (requestCode == 1000) {
                finish();
            } else if(requestCode == 1020){
                // A non-empty "productInfo" address sends the menu-update broadcast, closes this
                // screen and opens the address in a new web screen with a fixed title.
                String cartUrl = data.getStringExtra("productInfo");
                if(!TextUtils.isEmpty(cartUrl)){
                    Intent intent = new Intent();
                    intent.setAction("action.zhimajie.updatemenu");
                    sendBroadcast(intent);
                    finish();
                    BundleParamsBean bundleParamsBean = new BundleParamsBean();
                    bundleParamsBean.addParam("web_url", cartUrl);
                    bundleParamsBean.addParam("web_title", "芝麻街");
                    ActivityNavigator.startActivityWithParams(this, WebViewDetailAct.class, bundleParamsBean);
                }
            } else if(requestCode == 119){
                if(data!=null){
                    String contentNotice = data.getStringExtra("contentNotice");
                    // The notice text is turned into a quoted JSON string, then each '%' becomes
                    // "%25" so the javascript: address does not decode it. Example: "50% off"
                    // reaches the page as "50% off" instead of a broken escape.
                    String noticeJson = new Gson().toJson(contentNotice).replace("%", "%25");
                    webView.loadUrl("javascript:window.closeNoticeCallback(" + noticeJson + ")");
                }
            } else if(requestCode == 192) {

                if(data != null) {
                    ArrayList<String> bookKeys = (ArrayList<String>) data.getSerializableExtra("map");
                    // The returned list travels to other parts of the app as event 11 of the
                    // dispatcher.
                    EventDispatcher.getInstance().dispatch(context, 11, bookKeys);
                }
            }

        } else if (requestCode == 186 || requestCode == 2001) {
            // A cancelled pick still answers the stored chooser callback with null and drops it,
            // so the page's file input can be used again.
            if (uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
            }
            uploadCallback = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Goes back in page history unless the view is on the offline asset page, where going back
        // would only reach the failed page. Otherwise the result is OK and the screen closes.
        if (webView.canGoBack() && !"file:///android_asset/h5/no_network.html".equals(webView.getUrl())) {
            goingBack = true;
            webView.goBack();
            // The title comes from the map filled in shouldOverrideUrlLoading for the address the
            // view reports, falling back to the launch title when none was stored.
            if (isTitleUpdatable()) {
                String title = pageTitles.get(webView.getUrl());
                applyTitle(TextUtils.isEmpty(title) ? webTitle : title);
            }
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onResume() {
        // The web view's lifecycle follows the screen: resumed before and paused ahead of the base
        // class handling.
        webView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        webView.onPause();
        if (webView != null) {
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Tear-down order: stop loading, load an empty address, detach from the root layout,
        // remove children, destroy and drop the reference. It runs only when both the view and the
        // root are found; any error is printed and super.onDestroy still runs.
        try {
            LinearLayout goalPagerRoot = findViewById(R.id.ll_webview_root);
            if (webView != null && goalPagerRoot != null) {
                webView.stopLoading();
                webView.loadUrl("");
                webView.reload();
                goalPagerRoot.removeView(webView);
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

	//创建订单
	public void startGenerateOrderPay(GenerateOrderRequest generateOrderRequest) {
		// Does nothing when not logged in. pay_type 1, 2 and 3 each open a different payment
		// screen with the order result as "orderResult". Any successful response closes this
		// screen, even with another pay_type, while an error only hides the loading state and
		// keeps the page.
		if (UserSessionManager.getInstance().isLoggedIn(context)) {
            setLoadingState(contentState);
			RequestManager.getInstance().request(context, ApiUrls.GENERATE_ORDER, generateOrderRequest,
					GenerateOrderResult.class,
					new ResponseCallback<GenerateOrderResult>() {
						@Override
						public void onSuccess(GenerateOrderResult generateOrderResult) {
                            dismissLoading();
							if (generateOrderResult.pay_type == 1) {
								Intent intent = new Intent(context, WisdomPayMoneyAct.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("orderResult", generateOrderResult);
								intent.putExtras(bundle);
								startActivity(intent);
							} else if (generateOrderResult.pay_type == 2) {
								Intent intent = new Intent(context, OrderPayWisdomPeasAdequateAct.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("orderResult", generateOrderResult);
								intent.putExtras(bundle);
								startActivity(intent);
							} else if (generateOrderResult.pay_type == 3) {
								Intent intent = new Intent(context, OrderPayWisdomPeasLackAct.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("orderResult", generateOrderResult);
								intent.putExtras(bundle);
								startActivity(intent);
							}
                            finish();
						}
						@Override
						public void onError(int code, Object errorMsg) {
                            dismissLoading();
						}
					});
		}
	}

	public void startCoursePay(GenerateOrderRequest generateOrderRequest) {
		// Same flow as startGenerateOrderPay, but the order is created on the course order
		// endpoint.
		if (UserSessionManager.getInstance().isLoggedIn(context)) {
            setLoadingState(contentState);
			RequestManager.getInstance().request(context, ApiUrls.GENERATE_COURSE_ORDER, generateOrderRequest,
					GenerateOrderResult.class,
					new ResponseCallback<GenerateOrderResult>() {
						@Override
						public void onSuccess(GenerateOrderResult generateOrderResult) {
                            dismissLoading();
							if (generateOrderResult.pay_type == 1) {//直接支付
								Intent intent = new Intent(context, WisdomPayMoneyAct.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("orderResult", generateOrderResult);
								intent.putExtras(bundle);
								startActivity(intent);
							} else if (generateOrderResult.pay_type == 2) {//智慧豆充足
								Intent intent = new Intent(context, OrderPayWisdomPeasAdequateAct.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("orderResult", generateOrderResult);
								intent.putExtras(bundle);
								startActivity(intent);
							} else if (generateOrderResult.pay_type == 3) {//智慧豆不足
								Intent intent = new Intent(context, OrderPayWisdomPeasLackAct.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("orderResult", generateOrderResult);
								intent.putExtras(bundle);
								startActivity(intent);
							}
                            finish();
						}
						@Override
						public void onError(int code, Object errorMsg) {
                            dismissLoading();
						}
					});
		}
	}


	//打开活动话题-发圈页
	public void openActivityCircle(String activityId) {
		// Loads the activity topic for activityId and opens the publish screen in its circle.
		// Nothing opens unless the answer has code 200, data, a circle id and a keyword. For app
		// type 1, can_join 2 with a non-member user shows the member dialog, and can_join 1 with a
		// member shows a tips dialog; both stop there.
		if (UserSessionManager.getInstance().isLoggedIn(context)) {
            setLoadingState(contentState);
			ActivityRequest request = new ActivityRequest();
			request.user_id = App.getUserInfo().user_id;
			request.id = activityId;
			RequestManager.getInstance().request(context, ApiUrls.TOPIC_ACTIVITY, request,
					TopicActivityResult.class,
					new ResponseCallback<TopicActivityResult>() {
						@Override
						public void onSuccess(TopicActivityResult topicActivityResult) {
                            dismissLoading();
							if (topicActivityResult.code == 200 && topicActivityResult.data != null
									&& !TextUtils.isEmpty(topicActivityResult.data.circleId)
									&& !TextUtils.isEmpty(topicActivityResult.data.keyword)) {
								if (App.getAppType() == 1) {
									if (topicActivityResult.data.can_join == 2 &&
											App.getUserInfo() != null && App.getUserInfo().is_member == 0) {    //vip权限控制
										showVipDialog();
										return;
									}
									if (topicActivityResult.data.can_join == 1 && App.getUserInfo() != null && App.getUserInfo().is_member == 1) {
										showActivityTips(getString(R.string.dialog_activity_nom_tips));
										return;
									}
								}
								BundleParamsBean bundleParamsBean = new BundleParamsBean();
								bundleParamsBean.addParam("id_key", topicActivityResult.data.circleId);//circle id
								bundleParamsBean.addParam("circle_name_key", topicActivityResult.data.keyword);//circle 名
								bundleParamsBean.addParam("circle_nick_key", "");//circle nick
								// A Theme object carries the activity id, can_join and keyword so
								// the publish screen knows the post belongs to this activity.
								ThemeResult themeResult = new ThemeResult();
								ThemeResult.Theme mTheme = themeResult.new Theme();
								mTheme.id = topicActivityResult.data.id;
								mTheme.can_join = topicActivityResult.data.can_join;
								mTheme.keyword = topicActivityResult.data.keyword;
								bundleParamsBean.addParam("circle_topic", mTheme);//带有活动信息的topic
								ActivityNavigator.startActivityWithParams(context, CirclePublishAct.class, bundleParamsBean);
							}
						}
						@Override
						public void onError(int code, Object errorMsg) {
                            dismissLoading();
						}
					});
		}
	}


	/**
	 * The page reports a bought course: orderId is the paid order, type the course kind and
	 * userIds the comma separated users it covers. The page is reloaded so it shows the bought
	 * state.
	 */
	public void onBoughtCurriculum(int orderId, int type, String userIds) {
		// The call only logs its arguments; the reload is posted to the UI thread so it works
		// whatever thread the call comes from.
		Log.i("BaseWebViewDetailAct", "bought curriculum order=" + orderId + " type=" + type + " users=" + userIds);
		if (webView != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webView.reload();
				}
			});
		}
	}

	/**
	 * 智慧购: info is the address of the goods page for thingsId; an http(s) address opens in a
	 * new web screen, anything else is ignored.
	 */
	public void onZhihuigou(String info, int thingsId) {
		if (!TextUtils.isEmpty(info) && (info.startsWith("http://") || info.startsWith("https://"))) {
			WebViewDetailAct.start(context, info, "");
		}
	}

	/**
	 * 开户介绍: goes to the finance account screen that fits the school's account state
	 * (introduction and opening while not opened, the home screen once opened).
	 */
	public void openAccountIntro() {
		// The router decides which finance account screen to show and may show a dialog using this
		// screen's fragment manager.
		ZfbAccountRouter.loadAccountWithDialog(context, getSupportFragmentManager());
	}

	/**
	 * 停车缴费未开通: tells the user that parking payment is not opened yet.
	 */
	public void showParkPayNotOpen() {
		// The dialog is posted to the UI thread so it can be called from any thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				OnlyYesDialog.createWithYesText("提示", "停车缴费暂未开通，敬请期待。", "知道了")
						.showDialog(getSupportFragmentManager(), "park_pay_not_open");
			}
		});
	}

	/**
	 * vip dialog
	 */
	private void showVipDialog() {
		// Title, message and both button texts come from string resources; confirming opens the
		// member upgrade screen, and closing does nothing.
		VipActivityDialog.newInstance(context.getString(R.string.dialog_title1),
				context.getString(R.string.dialog_noVip),
				getString(R.string.dialog_give_up_vip_act),
				getString(R.string.dialog_go_memeber),
				new StateListener() {
					@Override
					public void onShow() {
						//进入会员升级页
						ActivityNavigator.startActivity(context, VipNotOpenedFrg.class);

					}

					@Override
					public void onHide() {

					}
				})
				.showDialog(getSupportFragmentManager(), "consumeFlowerDialog");
	}

	/**
	 * @param content dialogTxt 弹窗文字
	 */
	private void showActivityTips(String content) {
		// A tips dialog with one button whose show and hide callbacks do nothing.
		OnlyYesDialog.createWithCallback(context.getString(R.string.dialog_title2), content,
				new StateListener() {
					@Override
					public void onShow() {

					}

					@Override
					public void onHide() {

					}
				}).showDialog(getSupportFragmentManager(), "activitiesTips");

	}


	//参加培训
	public void startTrainPay(int payTool,int enrollNum,String orderId) {
		// Not logged in means nothing happens. isTeacher is 1 for app type 2, 2 for app type 3 and
		// 0 otherwise, so app type 1 sends 0.
		if (UserSessionManager.getInstance().isLoggedIn(context)) {
            setLoadingState(contentState);
			TrainOrderRequest trainOrderRequest = new TrainOrderRequest();
			trainOrderRequest.userId = App.getUserInfo().user_id;
			trainOrderRequest.payTool = payTool;
			trainOrderRequest.enrollNum = enrollNum;
			trainOrderRequest.orderId = orderId;
			trainOrderRequest.isTeacher = App.getAppType() == 2 ? 1 :
					App.getAppType() == 3 ? 2 : 0;
			RequestManager.getInstance().request(context, ApiUrls.TRAIN_ORDER, trainOrderRequest,
					TrainOrderResult.class,
					new ResponseCallback<TrainOrderResult>() {
						@Override
						public void onSuccess(TrainOrderResult trainOrderResult) throws Exception {
                            dismissLoading();
							// result 0 means the order was placed: payNo is kept for
							// queryTrainPayStatus, and payTool picks the payment path (1 hands the
							// signed fields to PayActivity, 2 passes sdkURL to the other payment
							// SDK). Any other result shows the server message.
							if (trainOrderResult.data.result == 0) {
								//预下单
								payNo = trainOrderResult.data.payInfo.payNo;
								if (trainOrderResult.data.payTool == 1) {
									WXPayResult wxPayResult = new WXPayResult();
									wxPayResult.appid = trainOrderResult.data.payInfo.appid;
									wxPayResult.noncestr = trainOrderResult.data.payInfo.noncestr;
									wxPayResult.Package = trainOrderResult.data.payInfo.Package;
									wxPayResult.timestamp = trainOrderResult.data.payInfo.timestamp;
									wxPayResult.prepayid = trainOrderResult.data.payInfo.prepayid;
									wxPayResult.parterid = trainOrderResult.data.payInfo.parterid;
									wxPayResult.sign = trainOrderResult.data.payInfo.sign;
									HashMap params = new HashMap<>();
									params.put("appid", trainOrderResult.data.payInfo.appid);
									params.put("noncestr", trainOrderResult.data.payInfo.noncestr);
									params.put("Package", trainOrderResult.data.payInfo.Package);
									params.put("timestamp", trainOrderResult.data.payInfo.timestamp);
									params.put("prepayid", trainOrderResult.data.payInfo.prepayid);
									params.put("parterid", trainOrderResult.data.payInfo.parterid);
									params.put("sign", trainOrderResult.data.payInfo.sign);
									// A static field routes the payment result back to this
									// screen's onPayResult; only the most recent screen to set it
									// receives the answer.
									WXPayEntryBaseActivity.payCallback = BaseWebViewDetailAct.this;
									PayActivity.start(context,params);
								} else if (trainOrderResult.data.payTool == 2) {//支付宝支付
									PayDemoActivity.payWithOrder(trainOrderResult.data.payInfo.sdkURL,
											context, BaseWebViewDetailAct.this);
								}
							} else {
								Toast.makeText(context, trainOrderResult.data.message, Toast.LENGTH_SHORT).show();
							}
						}
						@Override
						public void onError(int code, Object errorMsg) {
                            dismissLoading();
						}
					});
		}
	}

	//查询支付状态
	public void queryTrainPayStatus() {
		// Uses the payNo from the last order started here and sends the same isTeacher mapping as
		// startTrainPay. Status 0 calls window.paymentCallback(0) in the page; other values show
		// the message. No loading state is shown, and errors are ignored.
		if (UserSessionManager.getInstance().isLoggedIn(context)) {
			TrainOrderQueryRequest trainOrderQueryRequest = new TrainOrderQueryRequest();
			trainOrderQueryRequest.payNo = payNo;
			trainOrderQueryRequest.isTeacher = App.getAppType() == 2 ? 1 :
					App.getAppType() == 3 ? 2 : 0;
			RequestManager.getInstance().request(context, ApiUrls.TRAIN_ORDER_QUERY, trainOrderQueryRequest,
					TrainOrderQueryResult.class,
					new ResponseCallback<TrainOrderQueryResult>() {
						@Override
						public void onSuccess(TrainOrderQueryResult trainOrderQueryResult) throws Exception {
							if (trainOrderQueryResult.data.result == 0) {
								webView.loadUrl("javascript:window.paymentCallback(" +
										trainOrderQueryResult.data.result + ")");
							} else {

								Toast.makeText(context, trainOrderQueryResult.data.message,
										Toast.LENGTH_SHORT).show();
							}
						}
						@Override
						public void onError(int code, Object errorMsg) {
						}
					});
		}
	}

	/**
	 * The payment number from the last placed order, shared by both order types and read by both
	 * status queries.
	 */
	String payNo;
	//幼儿园支付
	public void startKindergartenPay(String tradeNumber, int payTool) {
		// Set before the login check, so onPayResult takes the kindergarten path from now on even
		// if no order was placed.
		payStarted = true;
		if (UserSessionManager.getInstance().isLoggedIn(context)) {
            setLoadingState(contentState);
			KindergartenPayRequest kindergartenPayRequest = new KindergartenPayRequest();
			kindergartenPayRequest.userId = App.getUserInfo().user_id;
			kindergartenPayRequest.payTool = payTool;
			kindergartenPayRequest.tradeNumber = tradeNumber;
			RequestManager.getInstance().request(context, ApiUrls.KINDERGARTEN_PAY, kindergartenPayRequest,
					KindergartenPayResult.class,
					new ResponseCallback<KindergartenPayResult>() {
						@Override
						public void onSuccess(KindergartenPayResult kindergartenPayResult) throws Exception {
                            dismissLoading();
							// A response without data is ignored. result 0 stores payNo and starts
							// the payment path chosen by payTool, as in startTrainPay; another
							// result shows the message only when it is non-empty.
							if (kindergartenPayResult.data != null) {
								if (kindergartenPayResult.data.result == 0) {
									//预下单
									payNo = kindergartenPayResult.data.payInfo.payNo;
									if (kindergartenPayResult.data.payTool == 1) {//微信支付
										WXPayResult wxPayResult = new WXPayResult();
										wxPayResult.appid = kindergartenPayResult.data.payInfo.appid;
										wxPayResult.noncestr = kindergartenPayResult.data.payInfo.noncestr;
										wxPayResult.Package = kindergartenPayResult.data.payInfo.Package;
										wxPayResult.timestamp = kindergartenPayResult.data.payInfo.timestamp;
										wxPayResult.prepayid = kindergartenPayResult.data.payInfo.prepayid;
										wxPayResult.parterid = kindergartenPayResult.data.payInfo.parterid;
										wxPayResult.sign = kindergartenPayResult.data.payInfo.sign;
										HashMap params = new HashMap<>();
										params.put("appid", kindergartenPayResult.data.payInfo.appid);
										params.put("noncestr", kindergartenPayResult.data.payInfo.noncestr);
										params.put("Package", kindergartenPayResult.data.payInfo.Package);
										params.put("timestamp", kindergartenPayResult.data.payInfo.timestamp);
										params.put("prepayid", kindergartenPayResult.data.payInfo.prepayid);
										params.put("parterid", kindergartenPayResult.data.payInfo.parterid);
										params.put("sign", kindergartenPayResult.data.payInfo.sign);
										WXPayEntryBaseActivity.payCallback = BaseWebViewDetailAct.this;
										PayActivity.start(context,params);
									} else if (kindergartenPayResult.data.payTool == 2) {//支付宝支付
										PayDemoActivity.payWithOrder(kindergartenPayResult.data.payInfo.sdkURL,
												context, BaseWebViewDetailAct.this);
									}
								} else {
									if (!TextUtils.isEmpty(kindergartenPayResult.data.message)) {
										Toast.makeText(context, kindergartenPayResult.data.message,
												Toast.LENGTH_SHORT).show();
									}
								}
							}
						}
						@Override
						public void onError(int code, Object errorMsg) {
                            dismissLoading();
						}
					});
		}
	}

	//查询幼儿园支付状态
	public void queryKindergartenPayStatus() {
		// Asks the server about the order in payNo. status 0 calls window.paymentCallback(0); any
		// other status shows the message. A null answer or null data only hides the loading state.
		if (UserSessionManager.getInstance().isLoggedIn(context)) {
            setLoadingState(contentState);
			KindergartenServiceQueryRequest kindergartenServiceQueryRequest = new KindergartenServiceQueryRequest();
			kindergartenServiceQueryRequest.payNo = payNo;
			RequestManager.getInstance().request(context, ApiUrls.KINDERGARTEN_SERVICE_QUERY,
					kindergartenServiceQueryRequest,
					KindergartenServiceQueryResult.class,
					new ResponseCallback<KindergartenServiceQueryResult>() {
						@Override
						public void onSuccess(KindergartenServiceQueryResult result) throws Exception {
                            dismissLoading();
							if (result != null && result.data != null) {
								if (result.data.status == 0) {
									webView.loadUrl("javascript:window.paymentCallback(" +
											result.data.status + ")");
								} else {
									Toast.makeText(context, result.data.message, Toast.LENGTH_SHORT).show();
								}
							}
						}
						@Override
						public void onError(int code, Object errorMsg) {
                            dismissLoading();
						}
					});
		}
	}

	@Override
	public void onPayResult(boolean isSuccess) {
		if(payStarted){
			if(isSuccess){
				queryKindergartenPayStatus();
			}else {
				webView.loadUrl("javascript:window.unpaid()");
			}
		}else {
			if(isSuccess){
				queryTrainPayStatus();
			}
		}
	}

	/**
	 * 打开网页页面 target：url 放在 "web_url"，extend 里的参数逐个放进页面参数
	 */
	public static void startWebView(Context context, String url, WebViewTarget.WebViewExtend extend, Class<?> target) {
		// The address goes under "web_url", the key onCreate reads. Then each extend parameter is
		// added, so an extend key "web_url" would come after it. A null extend adds nothing.
		BundleParamsBean params = new BundleParamsBean();
		params.addParam("web_url", url);
		if (extend != null) {
			for (Map.Entry<String, String> entry : extend.extendParams.entrySet()) {
				params.addParam(entry.getKey(), entry.getValue());
			}
		}
		ActivityNavigator.startActivityWithParams(context, target, params);
	}

	/**
	 * True only when the manufacturer string contains lowercase "samsung" and the SDK level is
	 * exactly 18; a null manufacturer counts as not a match.
	 */
	public static boolean isSamsungAndroid18() {
        boolean isSamsung = true;
        if (Build.MANUFACTURER == null || !Build.MANUFACTURER.contains("samsung")) {
            isSamsung = false;
        }
        boolean isAndroid18 = true;
        if (Build.VERSION.SDK_INT != 18) {
            isAndroid18 = false;
        }

        return isSamsung && isAndroid18;
    }
	/**
	 * The menu texts for the long-press dialog; rebuilt on every image long press.
	 */
	private ArrayList<String> menuItems;

	@Override
	public void onItemClicked(int position) {
		if (position == 0) {
			if (bottomDialog != null) {
				bottomDialog.dismissDialog();
				saveImage();
			}
		} else if (position == 1) {
			if (bottomDialog != null) {
				bottomDialog.dismissDialog();
				Toast.makeText(this, "保存操作已取消！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 获取文件扩展名
	 * @param filename
	 * @return
	 */
	public static String getFileExtension(String filename) {
		// Returns the part from the last '.' on, in lower case, or "" when there is no dot or the
		// name is null. Example: "a.b.PNG" gives ".png", "photo" gives "".
		String ext = null;
		if (filename == null) {
			ext = "";
		} else {
			int index = filename.lastIndexOf(".");
			if (index >= 0) {
				ext = filename.substring(index).toLowerCase();
			} else {
				ext = "";
			}
		}
		return ext;
	}


	/**
	 * 保存图片
	 */
	private void saveImage() {
		// Needs a hit address with at least one '/'; the file name is the part after the last '/'.
		if (TextUtils.isEmpty(hitImageUrl) || !hitImageUrl.contains("/")) {
			return;
		}
		String needSave = hitImageUrl.substring(hitImageUrl.lastIndexOf("/") + 1, hitImageUrl.length());
		final String savePath = FileUtils2.getExternalStoragePath(context) + "/TorveTia/TorveTia_Pic/";
		if (!getFileExtension(needSave).endsWith(".jpg") && !getFileExtension(needSave).endsWith(".png")) {
			needSave += ".jpg";
		}
		// An existing file with that name is not overwritten; the user only sees the "already
		// saved" message.
		if (ImageUtils.fileExists(context, savePath + needSave)) {
			Toast.makeText(context, R.string.save_photo_always_has, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, R.string.save_photo_wait_moment, Toast.LENGTH_SHORT).show();
			final String savePathStr = savePath + needSave;
			if(hitImageUrl.startsWith("file:///")){
				try {
					File saveFile = ImageUtils.prepareFile(context, savePath + needSave);
					if (saveFile != null) {
						String path = hitImageUrl.replace("file:///","");
						FileUtils2.copyFile(new File(path), saveFile);
						Toast.makeText(context, R.string.save_photo_to_album, Toast.LENGTH_SHORT).show();
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saveFile)));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else {
				ImageDownloader.getInstance().download(hitImageUrl, savePathStr, new ImageDownloader.DownloadCallback() {
					@Override
					public void onProgress(long current, long max) {

					}
					@Override
					public void onSuccess(File file) {
						Toast.makeText(context, R.string.save_photo_to_album, Toast.LENGTH_SHORT).show();
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
					}
					@Override
					public void onFailure(Throwable e) {
						// A failed download only goes to the crash reporter; the user sees no
						// failure message after the "please wait" toast.
						CrashReport.postCatchedException(e);
					}
				});
			}

		}
	}
}
