/*
 * Builder for one ShareSDK share. prepare starts a fresh Platform.ShareParams and the content
 * setters write into it. show then either shares straight to the platform name that was set or
 * lets the user pick one from a dialog. prepare must come before any content setter, since params
 * is null until then.
 */
package com.torvetia.plugin.sharelibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 收集一次分享的参数；show 时指定了平台就直接分享到该平台，否则先弹出平台列表让用户选。
 */
public class ShareParamsBuilder {
    private static final String[] PLATFORMS = {"Wechat", "WechatMoments", "QQ", "QZone"};
    /**
     * Same order as PLATFORMS: a dialog item's index selects the platform name at that index, e.g.
     * item 1 shares to WechatMoments.
     */
    private static final String[] PLATFORM_NAMES = {"微信好友", "微信朋友圈", "QQ好友", "QQ空间"};

    private Platform.ShareParams params;
    private String platform;
    private int notificationIcon;
    private String notificationTitle;
    private PlatformActionListener callback;

    /** 开始一次新的分享，清掉上次的参数 */
    public void prepare() {
        params = new Platform.ShareParams();
        // platform and callback are reset, but the notification icon and title carry over to later
        // shares.
        platform = null;
        callback = null;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * These become the picker dialog's icon and title; the direct-share path does not use them.
     */
    public void setNotification(int icon, String title) {
        this.notificationIcon = icon;
        this.notificationTitle = title;
    }

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
        params.setTitleUrl(titleUrl);
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setImagePath(String imagePath) {
        params.setImagePath(imagePath);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setSite(String site) {
        params.setSite(site);
    }

    public void setSiteUrl(String siteUrl) {
        params.setSiteUrl(siteUrl);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        if (!TextUtils.isEmpty(platform)) {
            shareTo(platform);
            return;
        }
        // Sharing happens only after a list item is tapped; dismissing the dialog shares nothing.
        new AlertDialog.Builder(context)
                .setIcon(notificationIcon)
                .setTitle(notificationTitle)
                .setItems(PLATFORM_NAMES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        shareTo(PLATFORMS[which]);
                    }
                })
                .show();
    }

    private void shareTo(String name) {
        Platform target = ShareSDK.getPlatform(name);
        // The listener is attached before share so the result reaches it; a callback left null by
        // prepare is passed on as null.
        target.setPlatformActionListener(callback);
        target.share(params);
    }
}
