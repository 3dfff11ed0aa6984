package net.torritra.qupai.sdk.common;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 素材列表的图片显示：网络地址或 file:// 本地文件，交给 ImageLoader 异步加载。
 */
public class ImageHelper {

    public static void display(String uri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(uri, imageView);
    }
}
