package net.torritra.utils.image2;

import android.widget.ImageView;

import com.nostra13.universalimageloader.R;

public class AvatarLoader {

    public static void displayAvatar(String url, ImageView imageView){
        displayAvatar(url, imageView, R.drawable.default_avatar);
    }
    public static void displayAvatar(String url, ImageView imageView, int placeholderid){
        // The placeholder id fills every placeholder slot, and the displayer is built with
        // argument 0.
        ImageLoaderUtil.displayImage(
                imageView,
                url,
                ImageOptionsFactory.getInstance().getResourceDisplayerOptions(placeholderid, new com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer(0))
        );
    }
}
