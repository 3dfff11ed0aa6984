package net.torritra.qupai.sdk.mv.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.aliyun.common.utils.DensityUtil;
import com.duanqu.sdk.android.R;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.DensityUtil2;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageLoaderUtil.ImageLoadListener;
import net.torritra.utils.image2.ImageOptionsFactory;

public class PhotoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Position 0 is the add button; position p (p > 0) shows photos.get(p - 1).
     */
    List<String> photos = new ArrayList<String>();
    private Context context;
    private net.torritra.qupai.sdk.editvideo.effects.control.OnEffectChangeListener effectListener;
    private int selectedPosition = 0;
    private net.torritra.qupai.sdk.common.PhotoSelector photoSelector;

    public PhotoListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.resources_item_photo_view, parent, false);
        return new PhotoViewHolder(v);
    }

    /**
     * Each row sets its own width and height, so the params are always written back at the end.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
        int type = getItemViewType(position);
        holder.itemView.setOnClickListener(this);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (type == 0) {
            holder.addView.setVisibility(View.VISIBLE);
            holder.addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (photoSelector != null) {
                        photoSelector.onAddPhoto();
                    }
                }
            });
            // The add button is always 80dp square.
            layoutParams.width = DensityUtil2.dip2px(context, 80);
            layoutParams.height = DensityUtil2.dip2px(context, 80);
        } else if (type == 1) {
            final String path = photos.get(position - 1);
            ImageLoaderUtil.displayImage(holder.photo, "file://" + path, ImageOptionsFactory.getInstance().getDisplayerOptions(new RoundedBitmapDisplayer(DensityUtil.dip2px(context, 6))),
                    new ImageLoadListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            loadDefaultImage(holder.photo);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                            loadDefaultImage(holder.photo);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (TextUtils.isEmpty(imageUri)) {
                                loadDefaultImage(holder.photo);
                            }
                            holder.photo.setImageDrawable(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable(loadedImage, DensityUtil.dip2px(context, 6), 0));
                        }

                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        }
                    });
            holder.addView.setVisibility(View.GONE);
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting is refused while 4 or fewer entries remain; the toast text says at
                    // least 3, which fits if one entry is the hidden last one.
                    if (photos.size() <= 4) {
                        Toast.makeText(context, "至少选择3张照片哦", Toast.LENGTH_SHORT).show();
                    } else if (photoSelector != null) {
                        photoSelector.onDeletePhoto(path, position - 1);
                        // The removal is reported at position - 1 although the row sits at
                        // position; the full notifyDataSetChanged that follows redraws everything
                        // anyway.
                        notifyItemRemoved(position - 1);
                        photos.remove(position - 1);
                        notifyDataSetChanged();
                    }
                }
            });
            // 最后一项不显示
            if (position == photos.size()) {
                layoutParams.width = DensityUtil2.dip2px(context, 0);
                layoutParams.height = DensityUtil2.dip2px(context, 0);
            } else {
                layoutParams.width = DensityUtil2.dip2px(context, 80);
                layoutParams.height = DensityUtil2.dip2px(context, 80);
            }

        }
        holder.itemView.setLayoutParams(layoutParams);
        holder.itemView.setTag(holder);
    }

    /**
     * One extra row for the add button in front of the photos.
     */
    @Override
    public int getItemCount() {
        return photos.size() + 1;
    }

    public void setEffectListener(net.torritra.qupai.sdk.editvideo.effects.control.OnEffectChangeListener effectListener) {
        this.effectListener = effectListener;
    }

    public void setPhotoSelector(net.torritra.qupai.sdk.common.PhotoSelector seletor) {
        this.photoSelector = seletor;
    }

    /**
     * Reads the holder from the tag but takes no action yet, whether or not the position changed.
     */
    @Override
    public void onClick(View v) {
        if (effectListener != null) {
            final PhotoViewHolder holder = (PhotoViewHolder) v.getTag();
            final int position = holder.getAdapterPosition();
            if (selectedPosition != position) {

            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView photo;
        View rootView;
        ImageView deleteIcon;
        View addView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.resource_image_view);
            deleteIcon = (ImageView) itemView.findViewById(R.id.photo_delete);
            addView = itemView.findViewById(R.id.add_view);
            rootView = itemView.findViewById(R.id.root_photo_item);
        }
    }

    /**
     * A null list is ignored and the current list is kept.
     */
    public void setPhotos(List<String> photos) {
        if (photos != null) {
            this.photos = photos;
            notifyDataSetChanged();
        }
    }

    private void loadDefaultImage(final ImageView imageView) {
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_bg);
            imageView.setImageDrawable(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable(bitmap, DensityUtil.dip2px(context, 6), 0));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }
}
