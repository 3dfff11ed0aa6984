package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.torritra.utils.base.BaseListAdapter;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.DensityUtils;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.AttentionResult;

/**
 * Adapter for the followed-accounts list, with a rounded avatar plus title, note and last update
 * time.
 */
public class AttentionListAdapter extends BaseListAdapter<AttentionResult.ItemInfo> {
    public AttentionListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AttentionViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_attention_list, null);
            viewHolder = new AttentionViewHolder();
            viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.atten_list_avatar);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.atten_list_title);
            viewHolder.lastTimeView = (TextView) convertView.findViewById(R.id.atten_list_last_time);
            viewHolder.noteView = (TextView) convertView.findViewById(R.id.atten_list_note);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AttentionViewHolder) convertView.getTag();
        }
        if (viewHolder != null) {
            AttentionResult.ItemInfo item = getItem(position);

            // The listener shows the default avatar when loading starts or fails, then replaces it
            // with a rounded drawable once a bitmap arrives.
            ImageLoaderUtil.ImageLoadListener listener = new ImageLoaderUtil.ImageLoadListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    setDefaultAvatar(viewHolder.avatarView);
                }

                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                    setDefaultAvatar(viewHolder.avatarView);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // An empty URL sets the default avatar; if loadedImage is also non-null, the
                    // next block still overwrites it.
                    if(TextUtils.isEmpty(imageUri)) {
                        setDefaultAvatar(viewHolder.avatarView);
                    }
                    if (loadedImage != null) {
                        // Rounded drawable with a 20dp corner radius, no margin and center-crop
                        // scaling, matching setDefaultAvatar.
                        com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable avatar = new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable(loadedImage,
                                DensityUtils.dp2px(context, 20.0F), 0);
                        viewHolder.avatarView.setImageDrawable(avatar);
                    }
                }
            };
            ImageLoaderUtil.displayImage(viewHolder.avatarView, item.headSculptureUrl, ImageOptionsFactory.getInstance().getDisplayerOptions(
                    new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(DensityUtils.dp2px(context, 20.0F))), listener);

            viewHolder.titleView.setText(item.wisName);
            viewHolder.noteView.setText(item.resourceTitle);
            viewHolder.lastTimeView.setText(item.lastUpdateTime);
        }

        return convertView;
    }

    /**
     * Decodes the default bitmap from resources on every call and wraps it with the same 20dp
     * rounding as loaded avatars.
     */
    private void setDefaultAvatar(ImageView avatarView) {
        Resources res = context.getResources();
        Bitmap b = BitmapFactory.decodeResource(res,
                R.drawable.circle_bg_default_1_1);
        com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable avatar = new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable(b, DensityUtils.dp2px(context, 20.0F),
                0);
        avatarView.setImageDrawable(avatar);
    }

    class AttentionViewHolder {
        ImageView avatarView;
        TextView titleView;
        TextView lastTimeView;
        TextView noteView;
    }
}
