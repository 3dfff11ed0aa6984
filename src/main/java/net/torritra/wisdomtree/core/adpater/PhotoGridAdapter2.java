package net.torritra.wisdomtree.core.adpater;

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
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.utils.media.album.PhotoGridItem;
import net.torritra.utils.media.album.PictureBean;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.PhotoBrowserAct;
import net.torritra.wisdomtree.core.callback.SelectionListener;
import net.torritra.wisdomtree.core.stat.TabStatManager;

/**
 * Grid of chosen photo paths followed by a trailing "add" cell. The grid is capped at maxCount
 * cells, and the default is 30.
 */
public class PhotoGridAdapter2 extends BaseAdapter {
    private int maxCount = 30;

    private Context context;

    private List<String> picturePaths;

    private SelectionListener listener;

    public PhotoGridAdapter2(Context context, SelectionListener listener) {
        this.context = context;
        this.listener = listener;
    }
    public PhotoGridAdapter2(Context context, SelectionListener listener, int maxCount) {
        this.context = context;
        this.listener = listener;
        this.maxCount = maxCount;
    }

    public void setPicturePaths(List<String> lists) {
        this.picturePaths = lists;
        notifyDataSetChanged();
    }

    /**
     * New paths are put at the front. Unlike setPicturePaths, this does not call
     * notifyDataSetChanged, so the caller must refresh the grid.
     */
    public void addPicturePaths(List<String> lists) {
        if (this.picturePaths == null)
            this.picturePaths = new ArrayList<String>();
        this.picturePaths.addAll(0, lists);
    }

    public List<String> getPicturePaths() {
        return picturePaths;
    }

    @Override
    public int getCount() {
        // Paths plus one "add" cell, up to maxCount. With 0 paths there is 1 cell, with 5 there
        // are 6, and at 30 or more there are exactly 30, so no add cell appears.
        return ListUtils.size(picturePaths) >= 1 ? ( ListUtils.size(picturePaths) < maxCount  ? ListUtils.size(picturePaths) + 1 : maxCount) : 1;
    }

    /**
     * Valid only for positions below the path count. The add cell has no path.
     */
    public String getPicturePath(int position) {
        return picturePaths.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getPicturePath(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is built on every call, and convertView is never reused.
        final PhotoGridItem item = new PhotoGridItem(context);
        item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        if (position < ListUtils.size(picturePaths)) {
            item.getCheckView().setImageResource(R.drawable.icon_dynamic_publish_delete);
            item.getImageView().setTag(position);
            item.getImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (Integer) view.getTag();
                    ArrayList<PictureBean> picList = new ArrayList<PictureBean>();
                    fillPictureBeans(picList);
                    if (ListUtils.size(picList) > 0) {
                        Intent intent = new Intent(context, PhotoBrowserAct.class);
                        intent.putExtra("pic_list", picList);
                        intent.putExtra("show_action", false);
                        intent.putExtra("mPosition", position);
                        context.startActivity(intent);
                    }
                }
            });
            String picturePath = picturePaths.get(position);
            if (picturePath.startsWith("http://")) {
                ImageLoaderUtil.displayImage(item.getImageView(), picturePath, ImageOptionsFactory.getInstance()
                        .getResourceDisplayerOptions(R.drawable.icon_punch_card_default_avatar,
                                new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()));
            } else {
                ImageLoaderUtil.showBitmap(item.getImageView(), picturePath, new com.nostra13.universalimageloader.core.assist.ImageSize(200, 200), R.drawable.circle_pic_def, new ImageLoaderUtil.ImageLoadListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        item.getImageView().setImageResource(R.drawable.circle_pic_def);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        int degree = ImageUtils.readExifRotation(imageUri);
                        if (degree != 0) {
                            loadedImage = ImageUtils.rotateBitmap(degree, loadedImage);
                        }
                        // The bitmap is wrapped in a rounded drawable with a corner radius of 6.
                        item.getImageView().setImageDrawable(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable(loadedImage, 6,
                                0));//圆角
                    }

                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    }
                });
            }
            item.getCheckView().setTag(position);
            item.getCheckView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (Integer) view.getTag();
                    if (listener != null) {
                        listener.onSelectedIndex(position);
                    }
                }
            });
        } else {//添加按钮
            // When the count reaches the cap, the add cell's image is hidden.
            if (ListUtils.size(picturePaths) >= maxCount) {
                item.getImageView().setVisibility(View.GONE);
            } else {
                item.getImageView().setVisibility(View.VISIBLE);
            }
            item.getCheckView().setVisibility(View.GONE);
            item.getImageView().setImageResource(R.drawable.bg_dynamic_publish_addphoto);
            item.getImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (App.getAppType() == 1) {
                        TabStatManager.getInstance().logEvent("DongTai_DongTai_FaBuDongTai_TJTP", "click");
                    }
                    if (listener != null) {
                        listener.onTapExit();
                    }
                }
            });

        }

        return item;
    }

    public int fillPictureBeans(ArrayList<PictureBean> picList) {
        int count = ListUtils.size(getPicturePaths());
        if (count != 0) {
            for (int i = 0; i < count; i++) {
                PictureBean pictureBean = new PictureBean();
                if (picturePaths.get(i).startsWith("http://")) {
                    pictureBean.original_pic = picturePaths.get(i);
                } else {
                    pictureBean.original_pic = "file://" + picturePaths.get(i);
                }
                picList.add(pictureBean);
            }
        }
        return -1;
    }
}
