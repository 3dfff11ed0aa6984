/*
 * Shows at most three thumbnails of a picture array in a grid, putting a "+ N" count of the
 * remaining pictures over the third cell. setPictures swaps the array and refreshes the grid.
 */
package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.wisdomtree.core.R;

public class TimelinePhotoAdapter extends BaseAdapter {
    private String[] pictures = new String[]{};
    public Context context;

    public TimelinePhotoAdapter(Context context, String[] pictures) {
        this.context = context;
        this.pictures = pictures;
    }

    public void setPictures(String[] pictures) {
        this.pictures = pictures;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Caps the count at 3, so for 7 pictures only cells 0 to 2 are shown.
        return pictures.length <= 3 ? pictures.length : 3;
    }

    @Override
    public Object getItem(int position) {
        return pictures[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View root;
        PhotoGridHolder holder;
        if (convertView == null) {
            holder = new PhotoGridHolder();
            root = View.inflate(context, R.layout.item_timeline_gv, null);
            holder.tipText = (TextView) root.findViewById(R.id.sum_picture_tip);
            holder.picture = (ImageView) root.findViewById(R.id.iv_record);
            root.setTag(holder);
        } else {
            root = convertView;
            holder = (PhotoGridHolder) root.getTag();
        }

        if (pictures != null && pictures.length > 0) {
            String pathUri = pictures[position];
            // Hidden on each bind because a recycled cell may still show the count from an earlier
            // array.
            holder.tipText.setVisibility(View.GONE);
            ImageLoaderUtil.displayImage(holder.picture, pathUri, ImageOptionsFactory.getInstance().getResourceOptions(R.drawable.circle_bg_default_1_1));
            // 第三格显示剩余图片数
            if (position == 2 && pictures.length > 3) {
                holder.tipText.setVisibility(View.VISIBLE);
                // With 7 pictures the third cell reads "+ 4", that is 7 minus the 3 shown.
                holder.tipText.setText("+ " + (pictures.length - 3));
            }
        }
        return root;
    }

    /**
     * Caches the two views of each inflated cell in its tag, so findViewById runs only once per
     * cell.
     */
    private class PhotoGridHolder {
        TextView tipText;
        ImageView picture;
    }

}
