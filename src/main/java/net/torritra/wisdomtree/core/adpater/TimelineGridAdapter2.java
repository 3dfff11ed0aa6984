package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.ArrayList;

import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.BannerADsResult;

/**
 * Grid of banner images. Positions map one-to-one to the images list, so the item id equals the
 * position.
 */
public class TimelineGridAdapter2 extends BaseAdapter {

    private static final String TAG = TimelineGridAdapter2.class.getSimpleName();
    private Context context;
    ArrayList<BannerADsResult.BannerImg> images;

    public TimelineGridAdapter2(Context context, ArrayList<BannerADsResult.BannerImg>
            images) {
        this.images = images;
        this.context = context;
    }

    /**
     * Called after each image finishes loading. It currently has no effect.
     */
    public void onImageLoaded(int lIndex) {
        if (images != null && images.size() == 0) {

        }
    }

    @Override
    public int getCount() {
        int count = 0;
        // A null or empty list yields zero cells.
        if (images != null && images.size() >= 1) {
            count = images.size();
        }
        return count;
    }

    public BannerADsResult.BannerImg getImage(int index) {
        return images.get(index);
    }

    @Override
    public Object getItem(int position) {
        return getImage(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        GridViewHolder holder = null;

        if (convertView == null) {
            holder = new GridViewHolder();
            convertView = View.inflate(this.context, R.layout.item_timeline_gv, null);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        // An out-of-range position or a null entry returns the inflated view unbound. A recycled
        // view may still show its previous image.
        if (images.size() <= position || images.get(position) ==
                null) {
            return convertView;
        }

        // The ImageView is looked up on every bind, so the holder field is always refreshed.
        holder.imageView = convertView.findViewById(R.id.iv_record);

        // The 1:1 default circle image is shown while the image loads and when loading fails.
        ImageLoaderUtil.displayImage(holder.imageView, images.get(position).url, ImageOptionsFactory
                .getInstance().getResourceOptions(net.torritra.wisdomtree.core.R.drawable
                        .circle_bg_default_1_1), new ImageLoaderUtil.ImageLoadListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                onImageLoaded(position);
            }

            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {

            }
        });
        return convertView;
    }

    private class GridViewHolder {
        ImageView imageView;
    }
}
