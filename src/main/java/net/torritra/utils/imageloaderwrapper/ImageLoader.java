package net.torritra.utils.imageloaderwrapper;

import android.widget.ImageView;

/**
 * 图片加载器
 */
public interface ImageLoader {

    /**
     * listener may be null; the load then runs without callbacks.
     */
    void display(ImageRequest request, ImageView view, ImageLoadListener listener);

}
