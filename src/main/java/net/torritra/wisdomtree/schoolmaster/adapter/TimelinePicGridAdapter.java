package net.torritra.wisdomtree.schoolmaster.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;

import net.torritra.utils.LogUtils2;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.wisdomtree.core.bean.CircleV7Article;

/**
 * Picture grid for a timeline post; displayMode 1 shows all pictures, any other mode caps at nine.
 */
public class TimelinePicGridAdapter extends BaseAdapter {
    private static final String TAG = TimelinePicGridAdapter.class.getSimpleName();
    ArrayList<CircleV7Article.Pic> pictures;
    private Context context;
    private int displayMode;//1：显示全部图片；其他：最多显示9张

    public TimelinePicGridAdapter(Context context, ArrayList<CircleV7Article.Pic> pictures, int mode) {
        this.pictures = pictures;
        this.context = context;
        this.displayMode = mode;
    }

    public void setPictures(ArrayList<CircleV7Article.Pic> pictures) {
        this.pictures = pictures;
    }

    @Override
    public int getCount() {
        // The initial 9 is always overwritten: no pictures gives 0, otherwise the size, capped at
        // 9 unless mode is 1.
        int size = 9;
        if (!(pictures == null || pictures.size() < 1)) {
            if (1 == displayMode) {
                size = pictures.size();
            } else {
                if (pictures.size() > 9) {
                    size = 9;
                } else {
                    size = pictures.size();
                }
            }
        } else {
            size = 0;
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        return getPicture(position);
    }

    public CircleV7Article.Pic getPicture(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        TimelinePicViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new TimelinePicViewHolder();
            view = View.inflate(context, R.layout.item_timeline_gv, null);
            viewHolder.countView = (TextView) view.findViewById(R.id.sum_picture_tip);
            viewHolder.thumbView = (ImageView) view.findViewById(R.id.iv_record);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (TimelinePicViewHolder) convertView.getTag();
        }

        // Guards against a position beyond the list or a null entry; such a cell keeps whatever a
        // recycled view showed.
        if (pictures.size() > position && pictures.get(position) != null) {
            String imgPath = pictures.get(position).thumb;
            ImageLoaderUtil.displayImage(viewHolder.thumbView, imgPath,
                    ImageOptionsFactory.getInstance().getResourceOptions(
                            R.drawable.circle_bg_default_1_1));
            LogUtils2.error("SMTimeLineGridAdapter", imgPath);
            viewHolder.countView.setVisibility(View.GONE);
            // When capped, the ninth cell carries the overflow count, e.g. 12 pictures show "+4"
            // (12 - 8) over the ninth thumbnail.
            if (pictures.size() > 9 && position == 8 && 1 != displayMode) {
                viewHolder.countView.setVisibility(View.VISIBLE);
                viewHolder.countView.setText("+" + (pictures.size() - 8));
            }
        }
        return view;
    }

    private class TimelinePicViewHolder {
        ImageView thumbView;

        TextView countView;
    }

}
