// Stand-in for the NetEase IM UIKit (not served by any registry): written from the tree's callers.
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URLConnection;

/**
 * 头像：先显示默认图，有地址时在后台下载，下到了且仍是这个地址时换上。
 */
public class HeadImageView extends ImageView {

    private String loading;

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call starts a new download thread with no cache and shows the picture square, whereas
     * the UIKit's HeadImageView draws it round.
     */
    public void doLoadImage(final String url, int defaultResId, final int size) {
        loading = url;
        setImageResource(defaultResId);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URLConnection connection = new java.net.URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    InputStream in = connection.getInputStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null && url.equals(loading)) {
                                setImageBitmap(size > 0 ? Bitmap.createScaledBitmap(bitmap, size, size, true) : bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    // 下载不到就留着默认图
                }
            }
        }).start();
    }
}
