package net.torritra.utils.media.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;

import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.utils.media.R;

/**
 * Grid of an album's photos with a check control on each cell that reports the clicked position to
 * the listener.
 */
public class PhotoGridAdapter extends BaseAdapter {
    private Context context;
    private AlbumInfo data;

    /**
     * Reset by setData but otherwise unused here.
     */
    private int position = 0;

    private GridView gridView;
    private OnItemSelectListener checkListener;

    @Override
    public Object getItem(int position) {
        return getPhotoData(position);
    }

    public PhotoGridAdapter(Context context, AlbumInfo data, GridView gridView, OnItemSelectListener listener) {
        this.context = context;
        this.data = data;
        this.gridView = gridView;
        checkListener = listener;
    }

    @Override
    public int getCount() {
        // Assumes data and its photo list are non-null, unlike getPhotos.
        return data.photos.size();
    }

    public PhotoData getPhotoData(int position) {
        return data.photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setData(AlbumInfo data) {
        this.data = data;
        // Replacing the album refreshes every visible cell.
        position = 0;
        notifyDataSetChanged();
    }

    public ArrayList<PhotoData> getPhotos() {
        if (data != null && data.photos != null) {
            return data.photos;
        } else {
            return new ArrayList<PhotoData>();
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        PhotoGridItem item;
        if (view == null) {
            item = new PhotoGridItem(context);
            item.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT
            ));
        } else {
            item = (PhotoGridItem) view;
        }

        // The tag still holds the previous photo's URL for a recycled cell; that image is
        // preloaded at the same 200x200 size before the cell is reused.
        Object tag = item.getTag();

        if (tag instanceof String) {
            ImageLoaderUtil.preloadImage((String) tag, new ImageSize(200, 200, 0));
        }

        final PhotoData photoData = getPhotoData(position);

        if (photoData != null) {

            // This URL is both the loader key and the tag read back on the next reuse.
            final String finalUrl = "file://" + photoData.path;

            // Memory-cache hits skip the loader; the tag is updated either way.
            Bitmap bitmap = ImageUtils.getBitmapFromMemory(photoData.path);
            final ImageView imageView = item.getImageView();
            final PhotoGridItem cell = item;
            item.setTag(finalUrl);
            if (bitmap == null) {
                // A placeholder is shown first so a recycled cell does not flash the old image.
                item.setImageResourceId(R.drawable.circle_pic_def);
                ImageLoaderUtil.loadImage(new ImageSize(
                                200, 200, photoData.orientation
                        ), finalUrl, ImageOptionsFactory.getInstance().getBasicOptions(),
                        new ImageLoaderUtil.ImageLoadListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                                try {
                                    // The captured image view may already show another photo after
                                    // fast scrolling, so the load is checked against the current tag.
                                    if (finalUrl.equals(cell.getTag())) {
                                        imageView.setImageBitmap(bitmap);
                                    }
                                    ImageUtils.putBitmapToMemory(photoData.path, bitmap);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                            }
                        }
                );
            } else {
                item.setImageBitmap(bitmap);
            }

            boolean isSelect = photoData.selected;
            item.setChecked(isSelect);
            if (isSelect) {
                item.getBgSelectedView().setVisibility(View.VISIBLE);
            } else {
                item.getBgSelectedView().setVisibility(View.GONE);
            }

            View checkView = item.getCheckView();
            checkView.setVisibility(View.VISIBLE);
            // The position is stored on the view because the listener reads it back at click time.
            checkView.setTag(position);
            checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkListener != null) {
                        checkListener.onItemSelect((Integer) v.getTag());
                    }
                }
            });
        } else {
            // A null photo returns a null view to the grid.
            item = null;
        }
        return item;
    }

    //更新条目选中状态
    public void updateItemChecked(int position) {
        int fvp;
        try {
            fvp = gridView.getFirstVisiblePosition();
            // Positions above the visible range are skipped; positions below it make getChildAt
            // return null, and the resulting exception is swallowed.
            if (position - fvp >= 0) {
                PhotoGridItem item = (PhotoGridItem) gridView.getChildAt(position - fvp);
                item.setChecked(getPhotoData(position).selected);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 点了某张图片的选择框
     */
    public interface OnItemSelectListener {
        void onItemSelect(int position);
    }
}
