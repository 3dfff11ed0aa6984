package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;

import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.utils.media.album.PictureBean;
import net.torritra.wisdomtree.core.R;

/**
 * Variant of the timeline grid that sizes each cell from the picture's own dimensions and picks a
 * placeholder matching its aspect ratio. Count and "+N" rules match TimelineGridAdapter.
 */
public class TimelineGridV2Adapter extends BaseAdapter {
    private static final String TAG = TimelineGridV2Adapter.class.getSimpleName();
    ArrayList<PictureBean> pictures;
    private int mode;

    private Context context;

    /**
     * Mode 1 shows every picture. Any other mode stops at nine.
     */
    public TimelineGridV2Adapter(Context context, ArrayList<PictureBean> pictures, int mode) {
        this.context = context;
        this.pictures = pictures;
        this.mode = mode;
    }

    /**
     * The list is replaced by reference without a redraw, so the caller must call
     * notifyDataSetChanged.
     */
    public void setPictures(ArrayList<PictureBean> pictures) {
        this.pictures = pictures;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0. Mode 1 gives the full size. Otherwise the count is capped
        // at 9.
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
     * Throws on a null list or an out-of-range position.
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
        TimelineGridV2Holder holder = null;
        if (convertView == null) {
            holder = new TimelineGridV2Holder();
            convertView = View.inflate(context, R.layout.item_timeline_gv_v2, null);
            holder.tipView = convertView.findViewById(R.id.sum_picture_tip);
            holder.recordView = convertView.findViewById(R.id.iv_record);
            convertView.setTag(holder);
        } else {
            holder = (TimelineGridV2Holder) convertView.getTag();
        }

        // A null entry, or a position past the list's end, leaves the recycled cell's previous
        // size and image unchanged.
        if (pictures.size() > position && pictures.get(position) != null) {
            String thumb_pic = pictures.get(position).thumb_pic;
            String original_pic = pictures.get(position).original_pic;
            String orig_pic = pictures.get(position).orig_pic;
            //判断是否为本地文件
            if (pictures.get(position).islocal) {
                // Index 0 is treated as the height and index 1 as the width, both for layout
                // params and for the decode target.
                int[] sizeAndDefault = ImageUtils.getScaledSize(context, thumb_pic);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.recordView.getLayoutParams();
                params.height = sizeAndDefault[0];
                params.width = sizeAndDefault[1];
                // A height/width ratio picks the placeholder, for example 300/600 = 0.5 selects
                // the 2_1 drawable.
                int defaultDrawableId = pickRatioDrawable((float) sizeAndDefault[0] / (float) sizeAndDefault[1]);
                holder.recordView.setLayoutParams(params);
                ImageLoaderUtil.showBitmap(holder.recordView, thumb_pic,
                        new ImageSize(sizeAndDefault[0], sizeAndDefault[1]),
                        defaultDrawableId);
            } else {
                int[] sizeAndDefault;
                String picUrl;
                // Prefers orig_pic whenever it is non-empty and falls back to thumb_pic otherwise.
                // original_pic is read but not used here.
                if (!TextUtils.isEmpty(orig_pic)) {
                    // 最佳图
                    picUrl = ImageUtils.resizeImageUrl(context, orig_pic);
                    sizeAndDefault = ImageUtils.parseTargetSize(context, orig_pic);
                } else {
                    // 缩略图
                    picUrl = ImageUtils.resizeImageUrl(context, thumb_pic);

                    sizeAndDefault = ImageUtils.parseTargetSize(context, thumb_pic);
                }

                // Layout params are replaced before loading starts so the placeholder already
                // shows at the final cell size.
                int defaultDrawableId = pickRatioDrawable((float) sizeAndDefault[0] / (float) sizeAndDefault[1]);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.recordView.getLayoutParams();
                params.height = sizeAndDefault[0];
                params.width = sizeAndDefault[1];
                holder.recordView.setLayoutParams(params);

                ImageLoaderUtil.displayImage(holder.recordView, picUrl,
                        ImageOptionsFactory.getInstance().getResourceOptions(defaultDrawableId));
            }

            // Hidden first so that recycled cells do not keep a stale "+N".
            holder.tipView.setVisibility(View.GONE);
            // Only cell 8, the ninth, shows the remaining count, e.g. 12 pictures show "+4".
            if (pictures.size() > 9 && position == 8 && 1 != mode) {
                holder.tipView.setVisibility(View.VISIBLE);
                holder.tipView.setText("+" + (pictures.size() - 8));
            }
        }
        return convertView;
    }

    private class TimelineGridV2Holder {
        ImageView recordView;
        TextView tipView;
    }

    /**
     * Maps height/width to a placeholder. The bands are (0,0.4] 3_1, (0.4,0.6] 2_1, (0.6,0.8] 4_3
     * and (0.8,1.2] 1_1. Anything above 1.2, as well as zero, negative or NaN ratios, falls
     * through to 3_4.
     */
    private int pickRatioDrawable(float ratio) {
        int defaultDrawableId = 0;
        if (ratio > 0 && ratio <= 0.4f) {
            defaultDrawableId = R.drawable.circle_bg_default_3_1;
        } else if (ratio <= 0.6f && ratio > 0.4f) {
            defaultDrawableId = R.drawable.circle_bg_default_2_1;
        } else if (ratio <= 0.8f && ratio > 0.6f) {
            defaultDrawableId = R.drawable.circle_bg_default_4_3;
        } else if (ratio <= 1.2f && ratio > 0.8f) {
            defaultDrawableId = R.drawable.circle_bg_default_1_1;
        } else {
            defaultDrawableId = R.drawable.circle_bg_default_3_4;
        }
        return defaultDrawableId;
    }
}
