package net.torritra.wisdomtree.core.circle_common.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.ListUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.utils.media.album.PhotoGridItem;
import net.torritra.utils.media.album.PictureBean;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.PhotoBrowserAct;
import net.torritra.wisdomtree.core.callback.SelectionListener;
import net.torritra.wisdomtree.core.stat.TabStatManager;

public class PhotoGridAdapter extends BaseAdapter {
    private Context context;
    private List<String> photoList;
    private SelectionListener listener;
    private int maxCount = 30;

    public PhotoGridAdapter(Context context, SelectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setPhotoList(List<String> photoList) {
        this.photoList = photoList;
        notifyDataSetChanged();
    }

    public List<String> getPhotoList() {
        return photoList;
    }

    /**
     * An empty or null list still yields one cell for "add". Below maxCount the count is size+1.
     * At 30 or more photos the count is capped at 30, so the add cell disappears and photos past
     * index 29 are not shown.
     */
    @Override
    public int getCount() {
        if (ListUtils.size(photoList) < 1) {
            return 1;
        } else {
            if (ListUtils.size(photoList) < maxCount) {
                return ListUtils.size(photoList) + 1;
            }
            return maxCount;
        }
    }

    @Override
    public Object getItem(int position) {
        return getPhotoUrl(position);
    }

    /**
     * Throws if photoList is null or position is out of range. The trailing add-cell position is
     * not a valid index here.
     */
    public String getPhotoUrl(int position) {
        return photoList.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new cell is built on every call and convertView is ignored, so no state carries over
        // between positions.
        final PhotoGridItem photoGridItem = new PhotoGridItem(context);
        photoGridItem.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        photoGridItem.setVisibility(View.GONE);
        int statId = App.getAppType();
        // The framed background applies only to client type 1 users whose is_member is 1, and only
        // when at least one photo exists.
        if (statId == 1 && App.getUserInfo() != null
                && App.getUserInfo().is_member == 1 && ListUtils.size(photoList) > 0) {
            photoGridItem.setBackgroundResource(R.drawable.bg_photo_shape);
            photoGridItem.setPadding(4, 4, 4, 4);
        } else {
            photoGridItem.setBackgroundResource(0);
            photoGridItem.setPadding(0, 0, 0, 0);
        }

        if (position < ListUtils.size(photoList)) {
            photoGridItem.setVisibility(View.VISIBLE);
            photoGridItem.getCheckView().setImageResource(R.drawable.delete_picture_icon);
            photoGridItem.getCheckView().setPadding(0, 0, 0, 0);
            photoGridItem.getImageView().setTag(position);
            photoGridItem.getImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the index from the tag rather than the captured position. It is the
                    // browser's start position within the full list built below.
                    int position = (Integer) v.getTag();
                    ArrayList<PictureBean> list = new ArrayList<PictureBean>();
                    fillBrowserList(list);
                    if (ListUtils.size(list) > 0) {
                        Intent intent = new Intent(context, PhotoBrowserAct.class);
                        intent.putExtra("pic_list", list);
                        intent.putExtra("show_action", false);
                        intent.putExtra("mPosition", position);
                        context.startActivity(intent);
                    }
                }
            });
            String imageUrl = photoList.get(position);
            // Remote urls go through display options, while local paths load at 200x200 and are
            // drawn center-cropped on completion.
            if (imageUrl.startsWith("http://")) {
                ImageLoaderUtil.displayImage(photoGridItem.getImageView(), imageUrl, ImageOptionsFactory.getInstance().getResourceDisplayerOptions(R.drawable.icon_punch_card_default_avatar, new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()));
            } else {
                ImageLoaderUtil.showBitmap(photoGridItem.getImageView(), imageUrl, new com.nostra13.universalimageloader.core.assist.ImageSize(200, 200), R.drawable.circle_pic_def, new ImageLoaderUtil.ImageLoadListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        photoGridItem.getImageView().setImageResource(R.drawable.circle_pic_def);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        photoGridItem.getImageView().setImageDrawable(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable(loadedImage, 0, 0));
                    }

                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {

                    }
                });
            }

            // Tapping the delete icon reports this index to the listener. Removing the photo is
            // left to the listener.
            photoGridItem.getCheckView().setTag(position);
            photoGridItem.getCheckView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (Integer) v.getTag();
                    if (PhotoGridAdapter.this.listener != null) {
                        PhotoGridAdapter.this.listener.onSelectedIndex(index);
                    }
                }
            });
        } else {
            // Both branches hide the add-cell image, so the add cell is never visible regardless
            // of the count.
            if (ListUtils.size(photoList) >= maxCount) {
                photoGridItem.getImageView().setVisibility(View.GONE);
            } else {
                photoGridItem.getImageView().setVisibility(View.GONE);
            }
            photoGridItem.getCheckView().setVisibility(View.GONE);

            // The add cell forwards a tap to onTapExit. For client type 1 it first logs a stat
            // event.
            photoGridItem.getImageView().setImageResource(R.drawable.bg_dynamic_publish_addphoto);
            photoGridItem.getImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (App.getAppType() == 1) {
                        TabStatManager.getInstance().logEvent("DongTai_DongTai_FaBuDongTai_TJTP", "click");
                    }
                    if (PhotoGridAdapter.this.listener != null) {
                        PhotoGridAdapter.this.listener.onTapExit();
                    }
                }
            });
        }

        return photoGridItem;
    }

    public int fillBrowserList(ArrayList<PictureBean> list) {
        int size = ListUtils.size(getPhotoList());
        if (size != 0) {
            for (int i = 0; i < size; i++) {
                PictureBean item = new PictureBean();
                if (photoList.get(i).startsWith("http://")) {
                    item.original_pic = photoList.get(i);
                } else {
                    item.original_pic = "file://" + photoList.get(i);
                }
                list.add(item);
            }
        }
        return -1;
    }
}
