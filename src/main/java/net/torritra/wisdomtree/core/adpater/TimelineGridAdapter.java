package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;

import net.torritra.utils.LogUtils2;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.utils.media.album.PictureBean;
import net.torritra.wisdomtree.core.R;

/**
 * Grid adapter for timeline pictures. Outside mode 1 it shows at most nine cells, and the ninth
 * cell carries a "+N" count of the pictures that were cut off.
 */
public class TimelineGridAdapter extends BaseAdapter {
    private static final String TAG = TimelineGridAdapter.class.getSimpleName();
    ArrayList<PictureBean> pictures;
    private int mode;
    private boolean showFirstOverlay = false;

    private Context context;

    /**
     * Without the extra flag the first-cell overlay stays hidden, because showFirstOverlay
     * defaults to false.
     */
    public TimelineGridAdapter(Context context, ArrayList<PictureBean> pictures, int mode) {
        this.pictures = pictures;
        this.context = context;
        this.mode = mode;
    }

    public TimelineGridAdapter(Context context, ArrayList<PictureBean> pictures, int mode,
                               boolean showFirstOverlay) {
        this.pictures = pictures;
        this.context = context;
        this.mode = mode;
        this.showFirstOverlay = showFirstOverlay;
    }

    /**
     * The new value only reaches cells once the grid redraws, since this setter does not call
     * notifyDataSetChanged.
     */
    public void setShowFirstOverlay(boolean showFirstOverlay) {
        this.showFirstOverlay = showFirstOverlay;
    }

    /**
     * The list is swapped by reference and no redraw is triggered, so the caller must call
     * notifyDataSetChanged.
     */
    public void setPictures(ArrayList<PictureBean> pictures) {
        this.pictures = pictures;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0. Mode 1 shows every picture. Any other mode stops at 9, so
        // 14 pictures give 9 cells.
        int size;
        if (pictures == null || pictures.size() < 1) {
            size = 0;
        } else if (1 == mode) {
            size = pictures.size();
        } else {
            size = pictures.size() > 9 ? 9 : pictures.size();
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        return getPicture(position);
    }

    /**
     * Throws if pictures is null or position is out of range, because there is no guard here.
     */
    public PictureBean getPicture(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TimelineGridHolder holder = null;
        if (convertView == null) {
            holder = new TimelineGridHolder();
            convertView = View.inflate(context, R.layout.item_timeline_gv, null);

            holder.sumTipView = convertView.findViewById(R.id.sum_picture_tip);
            holder.recordView = convertView.findViewById(R.id.iv_record);
            holder.centerView = convertView.findViewById(R.id.center_iv);
            holder.topView = convertView.findViewById(R.id.top_iv);
            convertView.setTag(holder);
        } else {
            holder = (TimelineGridHolder) convertView.getTag();
        }

        // Both branches set visibility so a recycled cell never keeps the overlay from position 0.
        if (showFirstOverlay && position == 0) {
            holder.topView.setVisibility(View.VISIBLE);
            holder.centerView.setVisibility(View.VISIBLE);
        } else {
            holder.topView.setVisibility(View.INVISIBLE);
            holder.centerView.setVisibility(View.INVISIBLE);
        }

        // Guards against a null entry or a list that shrank after getCount. In that case the cell
        // keeps whatever image it had before.
        if (pictures.size() > position && pictures.get(position) != null) {
            String test_url = pictures.get(position).thumb_pic;
            // Local files are decoded at a fixed 200x200 target, while remote URLs go through the
            // shared display options.
            if (pictures.get(position).islocal) {
                ImageLoaderUtil.showBitmap(holder.recordView, test_url,
                        new ImageSize(200, 200),
                        R.drawable.circle_bg_default_1_1);
            } else {
                ImageLoaderUtil.displayImage(holder.recordView, test_url,
                        ImageOptionsFactory.getInstance().getResourceOptions(R.drawable.circle_bg_default_1_1));
            }
            LogUtils2.error("GeTimeLineGridAdpater", test_url);
            // The tip is reset first so that recycled cells at other positions hide it.
            holder.sumTipView.setVisibility(View.GONE);
            // Only the ninth cell shows the remainder. With 14 pictures the text is "+6", which
            // covers picture 9 plus the 5 hidden ones.
            if (pictures.size() > 9 && position == 8 && 1 != mode) {
                holder.sumTipView.setVisibility(View.VISIBLE);
                holder.sumTipView.setText("+" + (pictures.size() - 8));
            }
        }
        return convertView;
    }

    private class TimelineGridHolder {
        ImageView recordView;
        TextView sumTipView;
        ImageView centerView;
        ImageView topView;
    }
}
