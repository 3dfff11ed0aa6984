package com.torvetia.plugin.sharelibrary;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.torvetia.plugin.sharelibrary.bean.ShareBean;

import java.util.HashMap;

/**
 * Wraps ShareSDK sharing with a pre-check that the QQ or WeChat client is installed and relays
 * each share result to an optional ShareCallback.
 */
public class ShareManager {

    /**
     * Must be set before the SDK is initialised, since init and the Context constructor pass it to
     * ShareSDK.initSDK.
     */
    public static String appKey;

    public interface ShareCallback {

        void onSuccess(Context context, ShareBean shareBean);

        void onFailure(Context context, ShareBean shareBean);

        void onCancel(Context context, ShareBean shareBean);
    }

    /**
     * A single callback per manager; with the shared instance, every share reports to whichever
     * callback was set last.
     */
    private ShareCallback callback;

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    public ShareManager() {
    }

    /**
     * Initialises ShareSDK right away; the no-arg constructor leaves that to init.
     */
    public ShareManager(Context context) {
        context.getPackageName();
        ShareSDK.initSDK(context, appKey);
        ShareSDK.initSDK(context);
        // Timeouts are in milliseconds: 5 s to connect, 10 s to read.
        ShareSDK.setConnTimeout(5000);
        ShareSDK.setReadTimeout(10000);
    }

    public void share(Context context, final ShareBean shareBean) {
        share(context, shareBean, null);
    }

    /**
     * Shares a text, link and image card; the SDK's result goes first to platformActionListener,
     * then to the callback.
     */
    public void share(final Context context, final ShareBean shareBean, final PlatformActionListener platformActionListener) {
        // An empty platform skips the client check and the platform choice, so no platform is set
        // on the builder.
        if (!TextUtils.isEmpty(shareBean.platform)) {
            String wechat = "Wechat";
            String wechat_moments = "WechatMoments";
            String agName = "";
            // Wechat and WechatMoments need the WeChat client; QQ and QZone need the QQ client;
            // any other platform name needs no client.
            if ((!TextUtils.equals(shareBean.platform, wechat)) && (!TextUtils.equals(shareBean.platform, wechat_moments))) {
                String qq = "QQ";
                String qzone = "QZone";
                if (TextUtils.equals(shareBean.platform, qq)
                        || TextUtils.equals(shareBean.platform, qzone)) {

                    agName = "com.tencent.mobileqq";
                }
            } else {
                agName = "com.tencent.mm";
            }
            // Only platforms backed by a client app need it installed
            if (!TextUtils.isEmpty(agName) && !isAppInstalled(context, agName)) {
                if (TextUtils.equals(agName, "com.tencent.mobileqq")) {
                    Toast.makeText(context, "请先安装QQ", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals(agName, "com.tencent.mm")) {
                    Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show();
                }
                // Nothing is shown and neither listener is notified when the client is missing.
                return;
            }
        }
        ShareParamsBuilder shareParamsBuilder = new ShareParamsBuilder();
        shareParamsBuilder.prepare();
        if (!TextUtils.isEmpty(shareBean.platform)) {
            shareParamsBuilder.setPlatform(shareBean.platform);
        }
        shareParamsBuilder.setNotification(R.drawable.share_icon, context.getString(R.string.share_notify_title));
        if (!TextUtils.isEmpty(shareBean.title)) {
            // Titles over 100 characters are cut to 100; this also changes the title in shareBean,
            // and the shortened bean reaches the callback.
            if (shareBean.title.length() > 100) {
                shareBean.title = shareBean.title.substring(0, 100);
            }
            shareParamsBuilder.setTitle(shareBean.title);
        } else {
            shareParamsBuilder.setTitle(context.getString(R.string.share_title));
        }
        shareParamsBuilder.setTitleUrl(shareBean.share_url);
        if (!TextUtils.isEmpty(shareBean.content)) {
            // Content over 200 characters is cut to 200 and stored back into shareBean, as with
            // the title.
            if (shareBean.content.length() > 200) {
                shareBean.content = shareBean.content.substring(0, 200);
            }
            shareParamsBuilder.setText(shareBean.content);
        } else {
            shareParamsBuilder.setText(context.getString(R.string.share_text));
        }
        if (!TextUtils.isEmpty(shareBean.thumb_pic)) {
            // A value starting with "/" is taken as a local file path; anything else as a remote
            // image URL.
            if (shareBean.thumb_pic.startsWith("/")) {
                shareParamsBuilder.setImagePath(shareBean.thumb_pic);
            } else {
                shareParamsBuilder.setImageUrl(shareBean.thumb_pic);
            }
        }
        shareParamsBuilder.setUrl(shareBean.share_url);
        shareParamsBuilder.setSite(context.getString(R.string.torvetia));
        shareParamsBuilder.setSiteUrl(shareBean.share_url);
        shareParamsBuilder.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (platformActionListener != null) {
                    platformActionListener.onComplete(platform, i, hashMap);
                }
                if (callback != null) {
                    callback.onSuccess(context, shareBean);
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                if (platformActionListener != null) {
                    platformActionListener.onError(platform, i, throwable);
                }
                if (callback != null) {
                    callback.onFailure(context, shareBean);
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                if (platformActionListener != null) {
                    platformActionListener.onCancel(platform, i);
                }
                if (callback != null) {
                    callback.onCancel(context, shareBean);
                }
            }
        });
        shareParamsBuilder.show(context);
    }

    /**
     * Image-only share: same client check and callbacks as share, but no title, text or link is
     * set.
     */
    public void shareImage(final Context context, final ShareBean shareBean, final PlatformActionListener platformActionListener) {
        if (!TextUtils.isEmpty(shareBean.platform)) {
            String wechat = "Wechat";
            String wechat_moments = "WechatMoments";
            String agName = "";
            if ((!TextUtils.equals(shareBean.platform, wechat)) && (!TextUtils.equals(shareBean.platform, wechat_moments))) {
                String qq = "QQ";
                String qzone = "QZone";
                if (TextUtils.equals(shareBean.platform, qq)
                        || TextUtils.equals(shareBean.platform, qzone)) {

                    agName = "com.tencent.mobileqq";
                }
            } else {
                agName = "com.tencent.mm";
            }
            // Only platforms backed by a client app need it installed
            if (!TextUtils.isEmpty(agName) && !isAppInstalled(context, agName)) {
                if (TextUtils.equals(agName, "com.tencent.mobileqq")) {
                    Toast.makeText(context, "请先安装QQ", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals(agName, "com.tencent.mm")) {
                    Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
        ShareParamsBuilder shareParamsBuilder = new ShareParamsBuilder();
        shareParamsBuilder.prepare();
        if (!TextUtils.isEmpty(shareBean.platform)) {
            shareParamsBuilder.setPlatform(shareBean.platform);
        }
        shareParamsBuilder.setNotification(R.drawable.share_icon, context.getString(R.string.share_notify_title));
        if (!TextUtils.isEmpty(shareBean.thumb_pic)) {
            if (shareBean.thumb_pic.startsWith("/")) {
                shareParamsBuilder.setImagePath(shareBean.thumb_pic);
            } else {
                shareParamsBuilder.setImageUrl(shareBean.thumb_pic);
            }
        }
        shareParamsBuilder.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (platformActionListener != null) {
                    platformActionListener.onComplete(platform, i, hashMap);
                }
                if (callback != null) {
                    callback.onSuccess(context, shareBean);
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                if (platformActionListener != null) {
                    platformActionListener.onError(platform, i, throwable);
                }
                if (callback != null) {
                    callback.onFailure(context, shareBean);
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                if (platformActionListener != null) {
                    platformActionListener.onCancel(platform, i);
                }
                if (callback != null) {
                    callback.onCancel(context, shareBean);
                }
            }
        });
        shareParamsBuilder.show(context);
    }

    /**
     * Returns false when the package manager throws NameNotFoundException for the package name.
     */
    private boolean isAppInstalled(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(uri, 0);
            if (packageInfo != null) {
                installed = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            installed = false;
        }
        return installed;
    }

    private static ShareManager instance;

    /**
     * Lazy singleton with no locking, meant for one thread; it does not initialise the SDK, so
     * init must be called before sharing.
     */
    public static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    /**
     * Keeps the given context in this manager and repeats the same SDK setup as the Context
     * constructor.
     */
    public void init(Context context) {
        this.context = context;
        context.getPackageName();
        ShareSDK.initSDK(context, appKey);
        ShareSDK.initSDK(context);
        ShareSDK.setConnTimeout(5000);
        ShareSDK.setReadTimeout(10000);
    }

    private Context context;

    /**
     * The context is used only when the first instance is created; a later call returns the
     * existing instance, even one from getInstance() that never initialised the SDK.
     */
    public static ShareManager getInstance(Context context) {
        if (instance == null) {
            instance = new ShareManager(context);
        }
        return instance;
    }
}
