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
 * Grid of picked photo paths for a post, plus one trailing "add" cell while fewer than maxCount
 * (9) photos are picked.
 */
public class PhotoGridAdapter extends BaseAdapter {

    private List<String> paths;
    private Context context;
    private SelectionListener listener;
    private int maxCount = 9;

    public PhotoGridAdapter(Context context, SelectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    public List<String> getPaths() {
        return paths;
    }

    @Override
    public int getCount() {
        // Counts: 0 paths gives 1 (add cell only), 3 gives 4, and 9 or more gives 9 (no add cell).
        // Paths beyond 9 are never shown.
        return ListUtils.size(paths) < 1 ? 1 : (ListUtils.size(paths) < maxCount ? ListUtils.size(paths) + 1 : maxCount);
    }

    @Override
    public Object getItem(int position) {
        return getPath(position);
    }

    public String getPath(int position) {
        // Throws when asked for the add-cell position, or when paths is null.
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is built on every call and convertView is never reused.
        PhotoGridItem item = new PhotoGridItem(context);
        item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));

        if (position < ListUtils.size(paths)) {
            item.getCheckView().setImageResource(R.drawable.icon_dynamic_publish_delete);
            // The position is kept in tags so the click handlers read the index the view was bound
            // to.
            item.getImageView().setTag(position);
            item.getImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();

                    ArrayList<PictureBean> list = new ArrayList<>();
                    collectPictures(list);
                    if (ListUtils.size(list) > 0) {
                        Intent intent = new Intent(context, PhotoBrowserAct.class);
                        intent.putExtra("pic_list", list);
                        intent.putExtra("show_action", false);
                        intent.putExtra("mPosition", position);
                        context.startActivity(intent);
                    }
                }
            });

            // An in-memory bitmap is drawn directly with the same rounded, center-cropped display.
            // Otherwise the image is loaded from the file path.
            Bitmap bitmap = ImageUtils.getBitmapFromMemory(paths.get(position));
            if (bitmap == null) {
                ImageLoaderUtil.displayImage(item.getImageView(), "file://" + paths.get(position),
                        ImageOptionsFactory.getInstance().getCachedDisplayerOptions(
                                new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(6)));
            } else {
                item.getImageView().setImageDrawable(
                        new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable(bitmap, 6, 0));
            }

            item.getCheckView().setTag(position);
            item.getCheckView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int tag = (Integer) view.getTag();
                    if (listener != null) {
                        listener.onSelectedIndex(tag);
                    }
                }
            });
        } else {
            // With maxCount or more paths the add cell is hidden.
            if (ListUtils.size(paths) >= maxCount) {
                item.getImageView().setVisibility(View.GONE);
            } else {
                item.getImageView().setVisibility(View.VISIBLE);
            }

            item.getCheckView().setVisibility(View.GONE);
            item.getImageView().setImageResource(R.drawable.bg_dynamic_publish_addphoto);
            item.getImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

    public int collectPictures(ArrayList<PictureBean> list) {
        int count = ListUtils.size(getPaths());
        if (count != 0) {
            for (int i = 0; i < count; i++) {
                PictureBean bean = new PictureBean();
                bean.original_pic = "file://" + paths.get(i);
                list.add(bean);
            }
        }
        return -1;
    }

}
