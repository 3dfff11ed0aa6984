/*
 * Hosts a WebView page inside a lazily loading fragment and lets the page and the app call each
 * other. initView reads the bundle arguments, then tryLoad finds the views and setupWebView
 * installs settings, the clients and the "android" bridge; lazyLoad does the actual load, so it
 * relies on tryLoad having run first. Links the page opens go through shouldOverrideUrlLoading,
 * which either passes them to native apps or loads them back into the same view. Picker, camera,
 * publish and payment results come back through onActivityResult or PayCallback, and are handed to
 * the page by loading javascript:window.… URLs. Shared state ties the steps together:
 * fileChooserCallback waits between startFileChooser and onActivityResult, and payNo and
 * payPending link the submit, payment and query methods.
 */
package net.torritra.wisdomtree.core.frg;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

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
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import torvetia.com.pay.callback.PayCallback;
import net.torritra.apkpatch.utils.AppInstalledChecker;
import net.torritra.utils.DoubleClickTextView;
import net.torritra.utils.FileUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.NetworkUtils;
import net.torritra.utils.DeviceUtils;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.media.album.PhotoSelectActivity;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.a.ImageUploader;
import net.torritra.wisdomtree.core.act.OrderPayWisdomPeasAdequateAct;
import net.torritra.wisdomtree.core.act.OrderPayWisdomPeasLackAct;
import net.torritra.wisdomtree.core.act.PublishBlogAct;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.act.WisdomPayMoneyAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.ChannelListResult;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.callback.WebJsBridge;
import net.torritra.wisdomtree.core.circle_common.CirclePublishAct;
import net.torritra.wisdomtree.core.circle_common.bean.TopicActivityResult;
import net.torritra.wisdomtree.core.dialog.FromBottomDialog;
import net.torritra.wisdomtree.core.dialog.OnlyYesDialog;
import net.torritra.wisdomtree.core.dialog.VipActivityDialog;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV3;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.EventDispatcher;
import net.torritra.wisdomtree.core.utils.ImageDownloader;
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
 * 普通h5页面
 */
public class WebViewDetailFrg extends LazyloadBaseFrg implements PayCallback, DoubleClickTextView.DoubleClickListener, ImageUploader.UploadListener, FromBottomDialog.BottomDialogListener {
    /**
     * Request code used when forwarding a topic; onActivityResult tests the literal 2000 and not
     * this field, so both have to change together.
     */
    private final int topicRequestCode = 2000;
    private String enrollHost = "enroll.app.example";
    /**
     * Parsed from the fragment arguments in initView; when it is null every field below keeps its
     * default (null, 0 or false).
     */
    protected BundleParamsBean bundleParams;
    /**
     * The right-button fields are only filled in initView in this class; other code reads them.
     */
    protected int rightIcon;
    protected String rightText;
    protected boolean rightHidden;
    /**
     * The address lazyLoad loads; when it is null or empty lazyLoad does nothing but the channel
     * tracking.
     */
    protected String webUrl;
    /**
     * When non-empty, lazyLoad sends this as a POST body to webUrl instead of a plain GET load.
     */
    protected String postData;
    protected String webTitle;
    /**
     * Null until tryLoad runs; every client callback and payment callback below assumes it has
     * been set.
     */
    public WebView webView;
    /**
     * A value of 2 keeps the progress bar untouched during loads; any other value lets
     * onProgressChanged show it.
     */
    protected int pageType;
    /**
     * Read from the arguments as a serialized object and passed to trackChannelBrowse on lazyLoad;
     * it may be null.
     */
    protected ChannelListResult.Channel channel;

    /**
     * While true, onProgressChanged leaves the bar alone; shouldOverrideUrlLoading sets it back to
     * false on every in-page navigation it loads itself.
     */
    protected boolean progressSuppressed = false;
    private ProgressBar progressBar;
    /**
     * Raw type because it holds either a ValueCallback<Uri> (openFileChooser) or a
     * ValueCallback<Uri[]> (onShowFileChooser); onActivityResult picks the argument shape by SDK
     * level and clears this field after each answer, so one request gets one answer.
     */
    private ValueCallback fileChooserCallback;
    /**
     * Replaced on every upload, so only the most recent uploader is held.
     */
    private ImageUploader imageUploader;

    /**
     * Built in showImageMenu and read in onItemClicked; the item order in menuItems fixes the
     * positions that onItemClicked tests.
     */
    private FromBottomDialog bottomDialog;
    private ArrayList<String> menuItems;
    /**
     * Hit-test extra of the last long press; saveImage takes the file name and source from it.
     */
    private String imageUrl;

    /**
     * Maps each URL loaded through shouldOverrideUrlLoading to the title the view reports right
     * when that load is issued; only written here, protected for subclasses.
     */
    protected HashMap<String, String> titleByUrl = new HashMap<>();
    /**
     * selectedImages is cleared at the start of each pick and is the list given to ImageUploader;
     * allImages is only appended to in this class.
     */
    private List<String> selectedImages = new ArrayList<>();//标记此次选择的图片
    private List<String> allImages = new ArrayList<>();//此html页面已经选择上传的图片

    /**
     * The layout has to contain web_view_detail and pb_web_progressbar, which tryLoad looks up by
     * id.
     */
    @Override
    public int contentView() {
        return R.layout.frg_web_view_detail;
    }

    @Override
    public boolean titleBarVisible() {
        return false;
    }

    /**
     * Fills the fields from the arguments before tryLoad, so pageType and the others are set by
     * the time the clients start firing; loading itself waits for lazyLoad.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // 获取web加载的URL
        bundleParams = BundleParamsBean.getParamsBean(getArguments());
        // Without arguments the fields stay at their defaults, webUrl stays null and lazyLoad will
        // load nothing.
        if (bundleParams != null) {
            // 是否隐藏右上角按钮
            rightHidden = bundleParams.getBooleanParam("noRightShow");
            // 右上角按钮文字
            rightText = bundleParams.getStrParam("rightStr");
            // 要加载URL
            webUrl = bundleParams.getStrParam("web_url");
            // H5页面功能区分
            pageType = bundleParams.getIntParam("type");
            // 标题
            webTitle = bundleParams.getStrParam("web_title");
            // 右上角自定义图标
            rightIcon = bundleParams.getIntParam("rightIcon");
            // 某些需要用post加载数据的webview,提供此数据
            postData = bundleParams.getStrParam("postData");

            // Deserialized by class from the bundle bean, so a missing or mismatched entry leaves
            // channel null.
            channel = (ChannelListResult.Channel) bundleParams.getObjectParam("channel", ChannelListResult.Channel.class);
        }

        tryLoad();
    }

    /**
     * Protected so subclasses can change how the view is set up; it has to run before lazyLoad,
     * which uses webView without a null check.
     */
    protected void tryLoad() {
        webView = (WebView) findViewById(R.id.web_view_detail);
        SCHelperUtil.getInstance().showUpWebView(mContext, webView);
        // May be null if a layout lacks the bar; the client callbacks check for that before
        // touching it.
        progressBar = (ProgressBar) findViewById(R.id.pb_web_progressbar);
        setupWebView();
    }

    /**
     * Public so it can be called again; each call replaces the clients and listeners and registers
     * the bridge object under the name "android".
     */
    public void setupWebView() {

        // JavaScript and DOM storage are on because the page calls the native side through the
        // bridge and writes results through window functions.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Mixed-content modes exist only from API 21; compatibility mode lets an https page load
        // some http sub-resources instead of blocking all of them.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 在UserAgent中追加客户端标识
        appendUserAgent();
        // 设置webview缓存数量
        limitPageCache(webView.getSettings());
        // 设置WebChromeClient
        webView.setWebChromeClient(new WebChromeClient() {

            // The hook runs on every progress step, even when the bar is hidden. Values under 100
            // show and update the bar; at 100 nothing happens here and onPageFinished hides it.
            // For example, progress 30 with pageType 1 shows the bar at 30, while with pageType 2
            // the bar stays as it was.
            @Override
            public void onProgressChanged(WebView view, int i) {
                //设置进度
                onProgressChangedHook(i);
                if (progressBar != null) {
                    if (pageType != 2 && !progressSuppressed) {
                        if (i < 100) {
                            if (progressBar.getVisibility() == View.GONE)
                                progressBar.setVisibility(View.VISIBLE);
                            progressBar.setProgress(i);
                        }
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (canReceiveTitle()) {
                }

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

            // Returning true in every path means the WebView never shows its own alert. When
            // alerts are disabled the result is cancelled, so the script goes on without a dialog.
            // Otherwise the dialog swallows every key and cannot be cancelled, so Back does not
            // close it. result.confirm() runs right after show(), so the script resumes without
            // waiting for OK.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                if (!isJsAlertEnabled()) {
                    result.cancel();
                    return true;
                }

                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                    builder.setMessage(message).setPositiveButton("确定", null);
                    builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            return true;
                        }
                    });
                    builder.setCancelable(false);
                    AlertDialog alertdialog = builder.create();
                    alertdialog.setCustomTitle(LayoutInflater.from(mContext).inflate(R.layout.title, null));
                    alertdialog.show();
                    result.confirm();
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                return true;
            }

            // acceptType is not consulted; every request opens the same single-image picker
            // through startFileChooser.
            public void openChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                startFileChooser(uploadMsg);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                openChooser(valueCallback, acceptType);
            }

            // Path used on API 21 and later; returning true means this fragment now owns
            // filePathCallback and must answer it, which onActivityResult does under request code
            // 2001.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                startFileChooser(filePathCallback);
                return true;
            }

            // Returning true marks the message as handled, so the WebView does not log it itself;
            // the message, line and source are passed to logConsole.
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                logConsole(consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId());
                return true;
            }

            public void logConsole(String msg, int lineNumber, String sourceID) {

            }
        });

        // Every navigation the page starts comes through shouldOverrideUrlLoading here; the other
        // callbacks call the hooks that subclasses can override.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                onPageStartedHook();
            }

            // The bar is hidden on any finished load, including the local no-network page and
            // failed loads.
            @Override
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);
                onPageFinishedHook(url);
                if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            // The subclass hook runs first; then an offline device gets the bundled asset page,
            // which starts a new load cycle, and an online device gets a toast with the WebView's
            // description.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                onReceivedErrorHook(errorCode, description);
                if (!NetworkUtils.isNetworkAvailable(mContext)) {// 没网络时候加载没网络的界面
                    webView.loadUrl("file:///android_asset/h5/no_network.html");
                } else {
                    Toast.makeText(mContext, "Oh no! " + description, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 如果有新URL重新加载
                if (shouldHandleUrl(url)
                        || shouldInterceptUrl(url)) {

                } else {
                    // Cleared so the progress bar shows again for the new page even if a subclass
                    // had suppressed it.
                    progressSuppressed = false;
                    // URLs containing either of these two host strings (a plain substring test)
                    // are loaded with an explicit Referer header set to that host's own origin;
                    // all others load without extra headers.
                    if (url.contains("pipay.pingan.com")) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("Referer", "https://pipay.pingan.com");
                        webView.loadUrl(url, map);
                    } else if (url.contains("fundorder.wx.taikang.com")) {
                        Map<String, String> map = new HashMap<>();
                        map.put("Referer", "http://fundorder.wx.taikang.com");
                        webView.loadUrl(url, map);
                    } else {
                        webView.loadUrl(url);
                    }
                    // getTitle() is read right after loadUrl starts, so the stored value is the
                    // title the view reports at that moment.
                    titleByUrl.put(url, webView.getTitle());
                }
                return true;
            }

            // 处理https请求
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, final SslError error) {
                //证书错误时不继续加载
                handler.cancel();
            }
        });

        // Returning false leaves the long press unconsumed, so the WebView's own long-press
        // handling still runs after the menu check.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showImageMenu(view);
                return false;
            }
        });

        // The WebView downloads nothing itself; the URL is handed to any app that handles
        // ACTION_VIEW, and when none exists the exception is only printed.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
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

        boolean hasHwAcceleration = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? false : true;
        if (isSamsung43() && hasHwAcceleration && webView != null) {
        }

        // 注册一个js接口
        webView.addJavascriptInterface(new WebJsBridge(mContext, webView, this), "android");

    }

    /**
     * Hit type 0 is the unknown type, so nothing happens. The menu is built for every other type
     * but shown only for type 5, the image type, whose extra is the image URL. Note that imageUrl
     * is overwritten on every long press, even when no menu appears.
     */
    private void showImageMenu(View v) {
        WebView.HitTestResult result = webView.getHitTestResult();
        imageUrl = result.getExtra();
        if (result != null) {
            int type = result.getType();
            if (type == 0)
                return;
            // Index 0 is save and index 1 is cancel; onItemClicked depends on this order.
            menuItems = new ArrayList<>();
            menuItems.add("保存图片");
            menuItems.add("取消");
            bottomDialog = new FromBottomDialog(mContext, menuItems, 0, this);
            switch (type) {
                case 5: // 得到点击图片的url .弹出菜单保存图片
                    imageUrl = result.getExtra();
                    bottomDialog.showDialog(getFragmentManager(), "pull");
                    break;
                default:
                    break;
            }
        }
    }

    public boolean shouldHandleUrl(String url) {
        boolean result = true;
        // 跳转到拨号界面
        if (url.indexOf("tel") == 0) {
            try {
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(url));
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 打点
        else if (url.startsWith("pageburiedpoint")) {
            String json = url.substring(url.indexOf("#") + 1);
            Gson jsonParser = new Gson();
            WebViewUrlBean urlBean = jsonParser.fromJson(json, WebViewUrlBean.class);
            TabStatManager.getInstance().logEvent(urlBean.element, urlBean.event);
        }
        // 普通网页链接交给WebView加载
        else if (TextUtils.isEmpty(url) || url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
            result = false;
        }
        // 跳转到淘宝
        else if (url.startsWith("taobao:")) {
            boolean isInstantlled = AppInstalledChecker.isInstalled(mContext, "com.taobao.taobao");
            if (isInstantlled) {
                YesNoDialogV3.newInstance("", "网页请求打开“手机淘宝”，确定打开",
                        "取消", "打开", new YesNoDialogV3.ClickListener() {
                            @Override
                            public void onPositiveClick() {
                                Uri uri = Uri.parse(url);
                                Intent intent = new Intent();
                                intent.setData(uri);
                                startActivity(intent);
                            }

                            @Override
                            public void onNegativeClick() {

                            }

                            @Override
                            public void onClose() {

                            }
                        }).showDialog(getFragmentManager(), "shoutao");
            }
        }
        //跳转微信提示
        else if (url.startsWith("weixin://")) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (Exception e) {
                OnlyYesDialog.createWithYesText("提示",
                        "未检测到微信客户端，请安装后重试。",
                        "知道了")
                        .showDialog(getFragmentManager(), "weixin_pay_dialog");
            }
        }
        // 跳转到支付宝客户端
        else if (url.startsWith("alipay")) {
            try {
                Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(browserIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(browserIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * webview是否可以接收title
     */
    public boolean canReceiveTitle() {
        return true;
    }

    /**
     * Hook for subclasses: returning true stops the load in shouldOverrideUrlLoading with no
     * native action here. Because of the short-circuit ||, it is only asked about URLs that
     * shouldHandleUrl let through, meaning empty, http or ftp ones.
     */
    public boolean shouldInterceptUrl(String url) {
        return false;
    }

    /**
     * Returning false makes onJsAlert cancel every alert silently.
     */
    protected boolean isJsAlertEnabled() {
        return true;
    }

    /**
     * Lifecycle hooks for subclasses, called in this order for a load: onPageStartedHook,
     * onProgressChangedHook for each step, then onPageFinishedHook; onReceivedErrorHook runs
     * before the offline page or the error toast.
     */
    protected void onPageFinishedHook(String url) {
    }

    protected void onReceivedErrorHook(int errorCode, String description) {
    }

    protected void onPageStartedHook() {
    }

    /**
     * 网页加载过程中进度
     */
    public void onProgressChangedHook(int progress) {
    }

    /**
     * When the page is scrolled down, scrollY is animated back to 0 over 400 ms through the view's
     * scrollY property; below API 11 it jumps straight to the top. At the top already, only the
     * base handling runs.
     */
    @Override
    @TargetApi(11)
    public void onDoubleClick() {
        if (webView.getScrollY() > 0) {
            if (DeviceUtils.getSdkInt() >= 11) {
                ObjectAnimator.ofInt(webView, "scrollY", webView.getScrollY(), 0)
                        .setDuration(400).start();
            } else {
                webView.scrollTo(0, 0);
            }
        }
        super.onDoubleClick();
    }

    /**
     * Looks up WebSettingsClassic.setPageCacheCapacity by reflection and asks for a capacity of 5.
     * Any reflective failure, such as a missing class or method or a wrong receiver, is caught and
     * printed, leaving the default cache.
     */
    protected void limitPageCache(WebSettings settings) {
        try {
            Class.forName("android.webkit.WebSettingsClassic")
                    .getMethod("setPageCacheCapacity", int.class)
                    .invoke(settings, 5);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a marker to the existing user agent: " torvetia_", a prefix letter chosen by app type,
     * and the part of the app version after its last underscore. For example, version "abc_1.2.3"
     * with app type 2 gives " torvetia_T/1.2.3". An unknown app type adds no letter, and a version
     * with no underscore is used whole, because lastIndexOf returns -1.
     */
    protected void appendUserAgent() {
        if (webView != null) {
            String userAgent = webView.getSettings().getUserAgentString();
            String app = "";
            if (App.getAppType() == 1) {
                app = "P/";
            } else if (App.getAppType() == 2) {
                app = "T/";
            } else if (App.getAppType() == 3) {
                app = "M/";
            }
            String version = DeviceUtils.getAppVersion(mContext);
            version = version.substring(version.lastIndexOf("_") + 1, version.length());
            String flag = " torvetia_" + app + version;
            webView.getSettings().setUserAgentString(userAgent + flag);
        }
    }

    /**
     * A new uploader is made for each batch; it reports back through onUploadResult.
     */
    private void uploadImages(List<String> filePaths) {
        imageUploader = new ImageUploader(this, filePaths, ApiUrls.UPLOAD_IMAGE, mContext, getFragmentManager());
        imageUploader.start();
    }

    /**
     * The WebView must be driven from the UI thread, so the result is posted there. The
     * comma-joined paths are split and serialized with code "1"; for example, "a.jpg,b.jpg"
     * becomes data ["a.jpg","b.jpg"]. The JSON is passed as an object literal to
     * window.uploadImageCallback.
     */
    @Override
    public void onUploadResult(final String paths) {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                WebViewUpload webViewUpload = new WebViewUpload();
                webViewUpload.code = "1";
                webViewUpload.data = paths.split(",");
                Gson jsonParser = new Gson();
                String uploadResult = jsonParser.toJson(webViewUpload);
                webView.loadUrl("javascript:window.uploadImageCallback(" + uploadResult + ")");
            }
        });
    }

    /**
     * Reads the "imageFileList" extra, skips empty paths and duplicates within this pick, and
     * sends the rest to upload. For example, ["a","","a","b"] uploads ["a","b"]. allImages gets
     * the same entries. A null or empty list uploads nothing.
     */
    public void onImagesPicked(Intent data) {
        selectedImages.clear();
        ArrayList<String> ids = data
                .getStringArrayListExtra("imageFileList");
        if (ListUtils.size(ids) >= 1) {
            for (String path : ids) {
                if (!TextUtils.isEmpty(path) && selectedImages.indexOf(path) <= -1) {
                    selectedImages.add(path);
                    allImages.add(path);
                }
            }
            uploadImages(selectedImages);
        }
    }

    /**
     * Request codes are only acted on for RESULT_OK. For any other result, only 186 and 2001 do
     * something: they answer a pending file chooser with null, so the page is not left waiting for
     * a file.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final Activity act = getActivity();
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 186) {// 来自于相册的选择
                onImagesPicked(data);
            } else if (requestCode == 2) { // 来自照相机
                selectedImages.clear();
                if (ImageUtils.cameraFile == null) {
                    Toast.makeText(mContext, "error~ photo get fail!",
                            Toast.LENGTH_SHORT).show();
                } else {
                    final String imgFile = ImageUtils.cameraFile.getAbsolutePath();
                    ImageUtils.cameraFile = null;
                    if (!TextUtils.isEmpty(imgFile)) {
                        selectedImages.add(imgFile);
                        uploadImages(selectedImages);
                        allImages.add(imgFile);
                    }
                }
            } else if (requestCode == 2002) {
                webView.reload();
            } else if (requestCode == 2000) {//h5话题转发
                int typeCircle = App.getAppType() == 1 ? 3 : 1;
                Bundle bundle = new Bundle();
                bundle.putInt("TYPE", typeCircle);
                bundle.putString("title", getString(R.string.circle_parent));
                bundle.putInt("isFirst", App.getUserInfo().type);
                bundle.putString("activity", data.getStringExtra("key"));
                PublishBlogAct.launchForResult(2002, getActivity(), bundle);
            } else if (requestCode == 2001) {
                ArrayList<String> ids = data.getStringArrayListExtra("imageFileList");
                if (ListUtils.size(ids) < 1) {
                    if (fileChooserCallback != null) {
                        fileChooserCallback.onReceiveValue(null);
                    }
                    fileChooserCallback = null;
                    return;
                }
                try {
                    Uri uri = Uri.fromFile(new File(ImageUtils.getCompressedPath(mContext, ids.get(0))));
                    if (Build.VERSION.SDK_INT >= 21) {
                        fileChooserCallback.onReceiveValue(new Uri[]{uri});
                    } else {
                        fileChooserCallback.onReceiveValue(uri);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                fileChooserCallback = null;
            } else if (requestCode == 1000) {
                act.finish();
            } else if (requestCode == 1020) {
                final String productId = data.getStringExtra("productInfo");
                if (!TextUtils.isEmpty(productId)) {
                    Intent zhimajieNotice = new Intent();
                    zhimajieNotice.setAction("action.zhimajie.updatemenu");
                    act.sendBroadcast(zhimajieNotice);
                    act.finish();
                    BundleParamsBean paramsBean = new BundleParamsBean();
                    paramsBean.addParam("web_url", productId);
                    paramsBean.addParam("web_title", "芝麻街");
                    ActivityNavigator.startActivityWithParams(mContext, WebViewDetailAct.class, paramsBean);
                }
            } else if (requestCode == 119) {
                if (data != null) {
                    String msg = data.getStringExtra("contentNotice");
                    String noticeJson = new Gson().toJson(msg).replace("%", "%25");
                    webView.loadUrl("javascript:window.closeNoticeCallback(" + noticeJson + ")");
                }
            } else if (requestCode == 192) {
                if (data != null) {
                    // The serialized "map" extra is passed on unchanged to EventDispatcher with
                    // event code 11.
                    ArrayList mImageMap = (ArrayList) data.getSerializableExtra("map");
                    EventDispatcher.getInstance().dispatch(mContext, 11, mImageMap);
                }
            }
        } else if (requestCode == 186
                || requestCode == 2001) {
            if (fileChooserCallback != null) {
                fileChooserCallback.onReceiveValue(null);
            }
            fileChooserCallback = null;
        }
    }

    /**
     * Any pending callback is replaced by the new one. The picker is limited to one image ("num"
     * 1), and its result returns under 2001, where the stored callback is answered and cleared.
     */
    private void startFileChooser(ValueCallback valueCallback) {
        fileChooserCallback = valueCallback;
        try {
            Intent intent = new Intent(mContext, PhotoSelectActivity.class);
            intent.putExtra("num", 1);
            startActivityForResult(intent, 2001);
        } catch (Exception e) {
            Toast.makeText(mContext, "Camera Exception:" + e, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called by the lazy-loading base class. The channel is tracked even when there is no address.
     * Offline, the bundled no-network page is shown instead of webUrl. With postData the address
     * is loaded as a POST with the bytes from EncodingUtils.getBytes(postData, "BASE64");
     * otherwise every branch does a plain GET of webUrl.
     */
    @Override
    protected void lazyLoad() {
        trackChannelBrowse(channel);
        if (!TextUtils.isEmpty(webUrl)) {
            if (!NetworkUtils.isNetworkAvailable(mContext)) { // 没网络时候加载没网络的界面
                webView.loadUrl("file:///android_asset/h5/no_network.html");
            } else {
                if (!TextUtils.isEmpty(webUrl)) {
                    if (!TextUtils.isEmpty(postData))
                        webView.postUrl(webUrl, EncodingUtils.getBytes(postData, "BASE64"));
                    else {
                        if (App.getUserInfo() != null) {
                            if (App.getAppType() == 1) {
                                if (webUrl.lastIndexOf("http") > 0) {
                                    webView.loadUrl(webUrl);
                                } else {
                                    webView.loadUrl(webUrl);
                                }
                            } else {
                                webView.loadUrl(webUrl);
                            }
                        } else {
                            webView.loadUrl(webUrl);
                        }

                    }
                }
            }
        }
    }

    /**
     * Forwards the host lifecycle so the WebView resumes what its onPause suspended.
     */
    @Override
    public void onResume() {
        webView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        webView.onPause();
        if (webView != null) {
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A logged-out user gets a silent return. On success pay_type picks the screen: 1
     * WisdomPayMoneyAct, 2 OrderPayWisdomPeasAdequateAct, 3 OrderPayWisdomPeasLackAct, each with
     * the whole result as "orderResult". The host activity is finished after any success,
     * including a pay_type that matches none of these. Errors only dismiss the loading frame.
     */
    public void createWisdomOrder(GenerateOrderRequest request) {
        if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
            return;
        }
        showLoadingFrame(LOADING_FRAME_POST);
        RequestManager.getInstance().request(mContext, ApiUrls.GENERATE_WISDOM_ORDER, request, GenerateOrderResult.class, new ResponseCallback<GenerateOrderResult>() {
            @Override
            public void onSuccess(GenerateOrderResult generateOrderResult) {
                dismissLoadingFrame();
                if (generateOrderResult.pay_type == 1) {//按照info型跳转
                    Intent intent = new Intent(mContext, WisdomPayMoneyAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("orderResult", generateOrderResult);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (generateOrderResult.pay_type == 2) {//按照余额充足跳转
                    Intent intent = new Intent(mContext, OrderPayWisdomPeasAdequateAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("orderResult", generateOrderResult);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (generateOrderResult.pay_type == 3) { //按照余额不足跳转
                    Intent intent = new Intent(mContext, OrderPayWisdomPeasLackAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("orderResult", generateOrderResult);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                getActivity().finish();
            }

            @Override
            public void onError(int errorType, Object errorObj) {
                dismissLoadingFrame();

            }
        });
    }

    /**
     * Same flow as createWisdomOrder, posted to GENERATE_PAY_ORDER instead: pay_type 1 to 3
     * chooses the payment screen, and the host activity is finished after any success.
     */
    public void createPayOrder(GenerateOrderRequest request) {
        if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
            return;
        }
        showLoadingFrame(LOADING_FRAME_POST);
        RequestManager.getInstance().request(mContext, ApiUrls.GENERATE_PAY_ORDER, request, GenerateOrderResult.class, new ResponseCallback<GenerateOrderResult>() {
            @Override
            public void onSuccess(GenerateOrderResult generateOrderResult) {
                dismissLoadingFrame();
                if (generateOrderResult.pay_type == 1) {//按照info型跳转
                    Intent intent = new Intent(mContext, WisdomPayMoneyAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("orderResult", generateOrderResult);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (generateOrderResult.pay_type == 2) {//按照余额充足跳转
                    Intent intent = new Intent(mContext, OrderPayWisdomPeasAdequateAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("orderResult", generateOrderResult);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (generateOrderResult.pay_type == 3) { //按照余额不足跳转
                    Intent intent = new Intent(mContext, OrderPayWisdomPeasLackAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("orderResult", generateOrderResult);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                getActivity().finish();
            }

            @Override
            public void onError(int errorType, Object errorObj) {
                dismissLoadingFrame();

            }
        });
    }

    /**
     * 查询话题活动并跳转到发布页
     */
    public void openTopicActivity(String activityId) {
        // The user id is read from App.getUserInfo() below, so the login check has to come first.
        if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
            return;
        }
        showLoadingFrame(LOADING_FRAME_POST);
        ActivityRequest activityRequest = new ActivityRequest();
        activityRequest.user_id = App.getUserInfo().user_id;
        activityRequest.id = activityId;
        RequestManager.getInstance().request(mContext, ApiUrls.TOPIC_ACTIVITY, activityRequest, TopicActivityResult.class,
                new ResponseCallback<TopicActivityResult>() {
                    @Override
                    public void onSuccess(TopicActivityResult t) {
                        dismissLoadingFrame();
                        // Goes on only with code 200 and a circleId and keyword present; any other
                        // response just closes the loading frame with no message.
                        if (t.code == 200 && t.data != null && !TextUtils.isEmpty(t.data.circleId) && !TextUtils.isEmpty(t.data.keyword)) {

                            //检测权限是否开通
                            if (App.getAppType() == 1) {//家长 权限弹框
                                // For app type 1 only: can_join 2 with a non-member shows the VIP
                                // prompt, and can_join 1 with a member shows the cannot-join tip.
                                // Each case stops before the publish screen opens; every other
                                // combination goes on.
                                if (t.data.can_join == 2 && App.getUserInfo() != null && App.getUserInfo().is_member == 0) {
                                    //弹框提示开通vip
                                    showVipDialog();
                                    return;
                                }
                                //vip已经开通  提醒不能参与
                                if (t.data.can_join == 1 && App.getUserInfo() != null && App.getUserInfo().is_member == 1) {
                                    showActivityTips(getString(R.string.dialog_activity_nom_tips));
                                    return;
                                }
                            }
                            BundleParamsBean paramsBean = new BundleParamsBean();
                            paramsBean.addParam("id_key", t.data.circleId);
                            paramsBean.addParam("circle_name_key", t.data.keyword);
                            paramsBean.addParam("circle_nick_key", "");
                            ThemeResult test = new ThemeResult();
                            // Theme is an inner class, so it needs an enclosing ThemeResult
                            // instance; that is why a throwaway one is created here.
                            ThemeResult.Theme theme = test.new Theme();
                            theme.id = t.data.id;
                            theme.can_join = t.data.can_join;
                            theme.keyword = t.data.keyword;
                            paramsBean.addParam("circle_topic", theme);
                            ActivityNavigator.startActivityWithParams(mContext, CirclePublishAct.class, paramsBean);
                        }
                    }

                    @Override
                    public void onError(int errorType, Object errorObj) {
                        dismissLoadingFrame();
                    }
                });
    }

    //开通会员
    private void showVipDialog() {
        // The dialog's StateListener.onShow opens VipNotOpenedFrg and onHide does nothing; which
        // button fires which depends on VipActivityDialog.
        VipActivityDialog vipNumsZeroDialog = VipActivityDialog.newInstance(mContext.getString(R.string.dialog_title1), mContext.getString(R.string.dialog_noVip), getString(R.string.dialog_give_up_vip_act), getString(R.string.dialog_go_memeber), new StateListener() {
            @Override
            public void onShow() {
                ActivityNavigator.startActivity(mContext, VipNotOpenedFrg.class);
            }

            @Override
            public void onHide() {
            }
        });
        vipNumsZeroDialog.showDialog(getFragmentManager(), "consumeFlowerDialog");
    }

    //活动提醒
    private void showActivityTips(String s) {
        // A single-button notice whose listener does nothing in either callback.
        OnlyYesDialog tipsDialog = OnlyYesDialog.createWithCallback(mContext.getString(R.string.dialog_title2), s, new StateListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onHide() {
            }
        });
        tipsDialog.showDialog(getFragmentManager(), "activitiesTips");
    }

    /**
     * Payment number from the latest successful submitTrainOrder or submitKindergartenPay; both
     * query methods send it, so a query always refers to the most recent submission. It is null
     * before any submission succeeds.
     */
    String payNo;

    /**
     * The page reports a bought course: orderId is the paid order, type the course kind and
     * userIds the comma separated users it covers. The page is reloaded so it shows the bought
     * state.
     */
    public void onBoughtCurriculum(int orderId, int type, String userIds) {
        // The reload is posted to the view's own queue, so it runs on the UI thread wherever this
        // is called from. The order id, type and user ids do not change what happens here.
        if (webView != null) {
            webView.post(new Runnable() {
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
        if (mContext != null && !TextUtils.isEmpty(info)
                && (info.startsWith("http://") || info.startsWith("https://"))) {
            WebViewDetailAct.start(mContext, info, "");
        }
    }

    /**
     * 提交admin后台订单
     *
     * @param payTool 支付方式 1 微信 2 支付宝
     */
    public void submitTrainOrder(int payTool, int enrollNum, String orderId) {
        // Logged-out users get a silent return with no loading frame. On success, result 0 stores
        // payNo and starts the payment; a non-zero result shows the server message.
        if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
            return;
        }
        showLoadingFrame(LOADING_FRAME_POST);
        TrainOrderRequest trainOrderRequest = new TrainOrderRequest();
        trainOrderRequest.userId = App.getUserInfo().user_id;
        trainOrderRequest.payTool = payTool;
        trainOrderRequest.enrollNum = enrollNum;
        trainOrderRequest.orderId = orderId;
        // Maps app type to the request flag: type 2 gives 1, type 3 gives 2, and anything else
        // gives 0.
        trainOrderRequest.isTeacher = (App.getAppType() == 2 ? 1 : (App.getAppType()
                == 3 ? 2 : 0));

        RequestManager.getInstance().request(mContext, ApiUrls.TRAIN_ORDER, trainOrderRequest, TrainOrderResult.class,
                new ResponseCallback<TrainOrderResult>() {
                    @Override
                    public void onSuccess(TrainOrderResult t) throws Exception {
                        dismissLoadingFrame();
                        if (t.data.result == 0) {
                            payNo = t.data.payInfo.payNo;
                            if (t.data.payTool == 1) {
                                WXPayResult wxinPayResult = new WXPayResult();
                                wxinPayResult.appid = t.data.payInfo.appid;
                                wxinPayResult.noncestr = t.data.payInfo.noncestr;
                                wxinPayResult.Package = t.data.payInfo.Package;
                                wxinPayResult.timestamp = t.data.payInfo.timestamp;
                                wxinPayResult.prepayid = t.data.payInfo.prepayid;
                                wxinPayResult.parterid = t.data.payInfo.parterid;
                                wxinPayResult.sign = t.data.payInfo.sign;
                                // The seven payment fields are passed to PayActivity as a string
                                // map.
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("appid", t.data.payInfo.appid);
                                map.put("noncestr", t.data.payInfo.noncestr);
                                map.put("Package", t.data.payInfo.Package);
                                map.put("timestamp", t.data.payInfo.timestamp);
                                map.put("prepayid", t.data.payInfo.prepayid);
                                map.put("parterid", t.data.payInfo.parterid);
                                map.put("sign", t.data.payInfo.sign);
                                // Static field: whichever fragment set it last gets the result
                                // through onPayFinished.
                                WXPayEntryBaseActivity.payCallback = WebViewDetailFrg.this;
                                PayActivity.start(mContext, map);
                            } else if (t.data.payTool == 2) {
                                // payTool 2 passes the server's sdkURL to PayDemoActivity, which
                                // reports back to this fragment's onPayFinished; any other payTool
                                // value starts nothing.
                                PayDemoActivity.payWithOrder(t.data.payInfo.sdkURL, mContext,
                                        WebViewDetailFrg.this);
                            }
                        } else {
                            Toast.makeText(mContext, t.data.message, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(int errorType, Object errorObj) {
                        dismissLoadingFrame();
                    }
                });
    }

    /**
     * 查询admin后台订单
     */
    public void queryTrainOrder() {
        // Unlike the kindergarten query, no loading frame is shown, and errors are ignored
        // entirely.
        if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
            return;
        }
        TrainOrderQueryRequest trainOrderQueryRequest = new TrainOrderQueryRequest();
        trainOrderQueryRequest.payNo = payNo;
        trainOrderQueryRequest.isTeacher = (App.getAppType() == 2 ? 1 : (App.getAppType()
                == 3 ? 2 : 0));

        RequestManager.getInstance().request(mContext, ApiUrls.TRAIN_ORDER_QUERY, trainOrderQueryRequest,
                TrainOrderQueryResult.class, new ResponseCallback<TrainOrderQueryResult>() {
                    @Override
                    public void onSuccess(TrainOrderQueryResult t) throws Exception {
                        if (t.data.result == 0) {
                            // Only result 0 reaches the page, so window.paymentCallback is always
                            // called with 0 here.
                            webView.loadUrl("javascript:window.paymentCallback(" + t.data.result + ")");
                        } else {
                            Toast.makeText(mContext, t.data.message, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(int errorType, Object errorObj) {
                    }
                });
    }

    /**
     * Chooses which query onPayFinished runs. It is set to true in submitKindergartenPay and never
     * cleared in this class, so once that method has run, every later payment result on this
     * fragment takes the kindergarten branch.
     */
    boolean payPending;

    /**
     * 支付幼儿园业务后台订单
     *
     * @param tradeNumber 交易单号
     * @param payTool     支付方式 1 微信 2 支付宝
     */
    public void submitKindergartenPay(String tradeNumber, int payTool) {
        // Set before the login check, so even a logged-out call changes how later payment results
        // are routed.
        payPending = true;
        if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
            return;
        }
        showLoadingFrame(LOADING_FRAME_POST);
        KindergartenPayRequest trainOrderRequest = new KindergartenPayRequest();
        trainOrderRequest.userId = App.getUserInfo().user_id;
        trainOrderRequest.payTool = payTool;
        trainOrderRequest.tradeNumber = tradeNumber;

        RequestManager.getInstance().request(mContext, ApiUrls.KINDERGARTEN_PAY, trainOrderRequest,
                KindergartenPayResult.class, new ResponseCallback<KindergartenPayResult>() {
                    @Override
                    public void onSuccess(KindergartenPayResult t) throws Exception {
                        dismissLoadingFrame();
                        // A response with no data ends after the loading frame closes, with no
                        // message and no payment.
                        if (t.data == null) {
                            return;
                        }
                        if (t.data.result == 0) {
                            payNo = t.data.payInfo.payNo;
                            if (t.data.payTool == 1) {
                                WXPayResult wxinPayResult = new WXPayResult();
                                wxinPayResult.appid = t.data.payInfo.appid;
                                wxinPayResult.noncestr = t.data.payInfo.noncestr;
                                wxinPayResult.Package = t.data.payInfo.Package;
                                wxinPayResult.timestamp = t.data.payInfo.timestamp;
                                wxinPayResult.prepayid = t.data.payInfo.prepayid;
                                wxinPayResult.parterid = t.data.payInfo.parterid;
                                wxinPayResult.sign = t.data.payInfo.sign;
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("appid", t.data.payInfo.appid);
                                map.put("noncestr", t.data.payInfo.noncestr);
                                map.put("Package", t.data.payInfo.Package);
                                map.put("timestamp", t.data.payInfo.timestamp);
                                map.put("prepayid", t.data.payInfo.prepayid);
                                map.put("parterid", t.data.payInfo.parterid);
                                map.put("sign", t.data.payInfo.sign);
                                WXPayEntryBaseActivity.payCallback = WebViewDetailFrg.this;
                                PayActivity.start(mContext, map);
                            } else if (t.data.payTool == 2) {
                                PayDemoActivity.payWithOrder(t.data.payInfo.sdkURL, mContext,
                                        WebViewDetailFrg.this);
                            }
                        } else {
                            // An empty server message gives no toast, so the user sees nothing
                            // when the server refuses without a message.
                            if (!TextUtils.isEmpty(t.data.message)) {
                                Toast.makeText(mContext, t.data.message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(int errorType, Object errorObj) {
                        dismissLoadingFrame();
                    }
                });
    }

    /**
     * 查询支付结果
     */
    public void queryKindergartenStatus() {
        // Sends the stored payNo; if no submission has succeeded yet, that value is null.
        if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
            return;
        }
        showLoadingFrame(LOADING_FRAME_POST);
        KindergartenServiceQueryRequest trainOrderQueryRequest = new KindergartenServiceQueryRequest();
        trainOrderQueryRequest.payNo = payNo;

        RequestManager.getInstance().request(mContext, ApiUrls.KINDERGARTEN_SERVICE_QUERY, trainOrderQueryRequest,
                KindergartenServiceQueryResult.class, new ResponseCallback<KindergartenServiceQueryResult>() {
                    @Override
                    public void onSuccess(KindergartenServiceQueryResult t) throws Exception {
                        dismissLoadingFrame();
                        if (t == null || t.data == null) {
                            return;
                        }
                        // Status 0 calls window.paymentCallback(0) on the page; any other status
                        // only shows the server's message as a toast.
                        if (t.data.status == 0) {
                            webView.loadUrl("javascript:window.paymentCallback(" + t.data.status + ")");
                        } else {
                            Toast.makeText(mContext, t.data.message, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(int errorType, Object errorObj) {
                        dismissLoadingFrame();
                    }
                });
    }

    /**
     * Routing: with payPending set, success runs queryKindergartenStatus and failure calls
     * window.unpaid() on the page. Without it, success runs queryTrainOrder and failure does
     * nothing. For example, a failed payment after submitTrainOrder alone leaves the page
     * unchanged.
     */
    @Override
    public void onPayFinished(boolean payResult) {
        // 只需要用支付完成的回调
        if (payPending) {
            if (payResult) {
                queryKindergartenStatus();
            } else {
                webView.loadUrl("javascript:window.unpaid()");
            }
        } else {
            if (payResult) {
                queryTrainOrder();
            }
        }
    }

    /**
     * True only when the manufacturer string contains lowercase "samsung" (the test is
     * case-sensitive) and the SDK level is 18, which is Android 4.3.
     */
    public static boolean isSamsung43() {
        boolean isSamsung = Build.MANUFACTURER != null && Build.MANUFACTURER.contains("samsung");
        boolean isAndroid43 = Build.VERSION.SDK_INT == 18;
        return isSamsung && isAndroid43;
    }

    /**
     * Positions follow the order in showImageMenu: 0 saves and 1 cancels. Both require the dialog
     * to exist and close it before anything else happens.
     */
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
                Toast.makeText(mContext, "保存操作已取消！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void saveImage() {
        if (TextUtils.isEmpty(imageUrl))
            return;
        int type = imageUrl.lastIndexOf("/");
        String fileName = "";
        if (type != -1) {
            fileName = imageUrl.substring(type + 1, imageUrl.length());
        } else {
            return;
        }
        String path = FileUtils2.getExternalStoragePath(mContext) + File.separator + "TorveTia" + File.separator + "TorveTia_Pic" + File.separator;
        String extension = FileUtils2.getExtension(fileName);
        if (TextUtils.isEmpty(extension)) {
            fileName = fileName + ".jpg";
        }
        String filePath = "";
        if (ImageUtils.fileExists(mContext, path + fileName)) {
            Toast.makeText(mContext, R.string.save_photo_always_has, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, R.string.save_photo_wait_moment, Toast.LENGTH_SHORT).show();
            filePath = path + fileName;
            if (imageUrl.startsWith("file:///")) {
                try {
                    File file = ImageUtils.prepareFile(mContext, path + fileName);
                    if (file != null) {
                        String imgPath = imageUrl.replace("file:///", "");
                        FileUtils2.copyFile(new File(imgPath), file);
                        Toast.makeText(mContext, R.string.save_photo_to_album, Toast.LENGTH_SHORT)
                                .show();
                        // The media scan broadcast makes the saved file show up in gallery apps.
                        getActivity()
                                .sendBroadcast(
                                        new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                                                .fromFile(file)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ImageDownloader.getInstance().download(imageUrl, filePath, new ImageDownloader.DownloadCallback() {
                    @Override
                    public void onSuccess(File result) {
                        Toast.makeText(mContext, R.string.save_photo_to_album, Toast.LENGTH_SHORT)
                                .show();
                        getActivity().sendBroadcast(
                                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                                        .fromFile(result)));
                    }

                    @Override
                    public void onFailure(Throwable ex) {
                        // Download failures go only to the crash reporter; the user sees the
                        // earlier please-wait toast and no error.
                        CrashReport.postCatchedException(ex);
                    }

                    @Override
                    public void onProgress(long current, long total) {
                    }
                });

            }
        }
    }
}
