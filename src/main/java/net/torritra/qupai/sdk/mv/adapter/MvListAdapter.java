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
import android.widget.TextView;

import com.aliyun.common.utils.DensityUtil;
import com.duanqu.sdk.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.torritra.qupai.sdk.bean.MvModel;
import net.torritra.qupai.sdk.cache.download.DownloadCallback;
import net.torritra.qupai.sdk.cache.download.DownloadManager;
import net.torritra.qupai.sdk.cache.download.MvModelStore;
import net.torritra.qupai.sdk.editvideo.effects.control.EffectType;
import net.torritra.qupai.sdk.view.CircleProgressBar;
import net.torritra.utils.LogUtils2;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageLoaderUtil.ImageLoadListener;
import net.torritra.utils.image2.ImageOptionsFactory;

/**
 * 特效列表
 */
public class MvListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {


    /**
     * Backing list for the rows after the fixed first row; adapter position p maps to
     * mvModels.get(p - 1).
     */
    List<MvModel> mvModels = new ArrayList<MvModel>();
    private Context context;
    private net.torritra.qupai.sdk.editvideo.effects.control.OnEffectChangeListener effectListener;
    /**
     * -1 means nothing is selected yet; 0 is the fixed "原片" row, and n > 0 is mvModels.get(n - 1).
     */
    private int selectedPosition = -1;
    /**
     * Holder last marked selected, so a click can clear its cover without rebinding every row.
     */
    private MvItemViewHolder selectedHolder;

    public MvModelStore mvDownloader = null;

    /**
     * The downloader is created once here and used only to persist finished downloads through
     * saveResource.
     */
    public MvListAdapter(Context context) {
        this.context = context;
        mvDownloader = new MvModelStore(context, 1, null, null);
    }

    /**
     * Every row uses the same layout; the view type only changes how the row is filled in
     * onBindViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.resources_item_mv_view, parent, false);
        return new MvItemViewHolder(v);
    }

    /**
     * Position 0 is always the built-in original row; every other position reads
     * mvModels.get(position - 1).
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final MvItemViewHolder holder = (MvItemViewHolder) viewHolder;
        int type = getItemViewType(position);
        holder.itemView.setOnClickListener(this);
        if (type == 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_mv_none_effect);
            holder.icon.setImageDrawable(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable(bitmap, DensityUtil.dip2px(context, 6), 0));
            holder.title.setText("原片");
            holder.downloadIcon.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        } else {
            final MvModel mvModel = mvModels.get(position - 1);
            // local == 1 marks an item not yet downloaded: it shows the download badge and the
            // remote thumb. Any other value loads the icon from iconLocalPath on disk.
            if (mvModel.local == 1) {
                holder.downloadIcon.setVisibility(View.VISIBLE);
                loadImage(holder.icon, mvModel.thumb);
            } else {
                holder.downloadIcon.setVisibility(View.GONE);
                loadImage(holder.icon, "file://" + mvModel.iconLocalPath);
            }
            holder.progressBar.setVisibility(View.GONE);
            holder.title.setText(mvModel.title);
        }
        // A selection past the last row, for example 5 with only 3 models, resets to the original
        // row.
        if (selectedPosition > mvModels.size()) {
            selectedPosition = 0;
        }
        if (selectedPosition == position) {
            holder.cover.setSelected(true);
            // Remember the bound holder of the selected row so onClick can clear it later; a
            // recycled holder may still be kept here.
            selectedHolder = holder;
        } else {
            holder.cover.setSelected(false);
        }
        // onClick reads the holder back from this tag to find the adapter position.
        holder.itemView.setTag(holder);

    }

    /**
     * One extra row for the fixed original entry at position 0, so an empty list still shows a
     * single row.
     */
    @Override
    public int getItemCount() {
        return mvModels.size() + 1;
    }

    public void setEffectListener(net.torritra.qupai.sdk.editvideo.effects.control.OnEffectChangeListener effectListener) {
        this.effectListener = effectListener;
    }

    /**
     * Does nothing until a listener is set, downloads included. A selection change needs
     * selectedHolder to be non-null, which only happens after the selected row has been bound.
     */
    @Override
    public void onClick(View v) {
        if (effectListener != null) {
            final MvItemViewHolder holder = (MvItemViewHolder) v.getTag();
            final int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Downloaded MV (local == 0): select it and report an MV effect whose path is the
            // unpacked folder.
            if (position > 0 && mvModels.get(position - 1).local == 0) {
                if (selectedPosition != position && selectedHolder != null) {
                    selectedHolder.cover.setSelected(false);
                    holder.cover.setSelected(true);
                    selectedPosition = position;
                    selectedHolder = holder;
                    net.torritra.qupai.sdk.editvideo.effects.control.EffectInfo effectInfo = new net.torritra.qupai.sdk.editvideo.effects.control.EffectInfo();
                    effectInfo.type = EffectType.MV;
                    effectInfo.name = mvModels.get(position - 1).title;
                    effectInfo.setPath(mvModels.get(position - 1).mvLocalPath);
                    effectInfo.id = mvModels.get(position - 1).id;
                    effectListener.onEffectChange(effectInfo, effectInfo.id);
                }
            } else if (position == 0) {
                if (selectedPosition != position && selectedHolder != null) {
                    selectedHolder.cover.setSelected(false);
                    holder.cover.setSelected(true);
                    selectedPosition = position;
                    selectedHolder = holder;
                    net.torritra.qupai.sdk.editvideo.effects.control.EffectInfo effectInfo = new net.torritra.qupai.sdk.editvideo.effects.control.EffectInfo();
                    effectInfo.type = EffectType.AUDIO_MIX;
                    effectInfo.name = net.torritra.qupai.sdk.cache.ImportDefaults.originalTitle;
                    effectInfo.id = 100;
                    effectInfo.isLocalMusic = true;
                    effectInfo.isAudioMixBar = false;
                    effectInfo.setPath(net.torritra.qupai.sdk.cache.ThumbnailFetcherHolder.getInstance().getDefaultMusicPath(context));
                    effectListener.onEffectChange(effectInfo, effectInfo.id);

                }
            } else {

                // Any other row is not downloaded yet; the click starts a download and does not
                // change the selection.
                final MvModel model = mvModels.get(position - 1);
                DownloadManager.getInstance().init(context);
                DownloadManager.getInstance().download(true, mvModels.get(position - 1).url, new DownloadCallback() {
                    @Override
                    public void onCompleted(int requestId, String path) {
                        super.onCompleted(requestId, path);
                        holder.progressBar.setVisibility(View.GONE);
                        LogUtils2.error("wen", "finish = " + path);
                        // The icon and MV data are read from the fixed subfolder "folder4.3"
                        // inside the download path.
                        String folderPath = path + File.separator + "folder4.3";
                        mvModels.get(position - 1).iconLocalPath = folderPath + File.separator + "icon.png";
                        mvModels.get(position - 1).mvLocalPath = folderPath;
                        // Marking local = 0 makes the next bind load the local icon and hide the
                        // badge, and makes the next click select the item.
                        mvModels.get(position - 1).local = 0;
                        mvModels.get(position - 1).type = 0;
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("id", "" + mvModels.get(position - 1).id);
                        // The item is saved keyed by its id, so a reload can find it as
                        // downloaded.
                        mvDownloader.saveModel(mvModels.get(position - 1), map);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onProgress(int total, long current, long currentCount, int progress) {
                        super.onProgress(total, current, currentCount, progress);
                        LogUtils2.error("wen", "progress = " + progress);
                        int bound = holder.getAdapterPosition();
                        if (bound > 0 && mvModels.get(bound - 1) == model) {
                            holder.progressBar.setVisibility(View.VISIBLE);
                            holder.progressBar.setProgress(progress);
                        }
                    }
                });
            }
        }
    }

    /**
     * Type 0 is the fixed first row, type 1 is every model row.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    public static class MvItemViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        ImageView cover;
        ImageView downloadIcon;
        CircleProgressBar progressBar;

        public MvItemViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.resource_image_view);
            title = (TextView) itemView.findViewById(R.id.resource_name);
            cover = (ImageView) itemView.findViewById(R.id.resource_image_cover);
            downloadIcon = (ImageView) itemView.findViewById(R.id.mv_download);
            progressBar = (CircleProgressBar) itemView.findViewById(R.id.progress);
            // The progress ring and its background are 25dp square.
            int min = DensityUtil.dip2px(progressBar.getContext(), 25);
            progressBar.setBackgroundWidth(min, min);
            progressBar.setProgressWidth(min);
            progressBar.setShowBackground(true);
        }
    }

    /**
     * A null list is ignored and the current list is kept.
     */
    public void setMvModels(List<MvModel> mvModels) {
        if (mvModels != null) {
            this.mvModels = mvModels;
            notifyDataSetChanged();
        }
    }

    /**
     * This only stores the index. Nothing is redrawn until the next bind, and selectedHolder is
     * not updated.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public void loadImage(final ImageView imageView, String thumb) {
        ImageLoaderUtil.displayImage(imageView, thumb, ImageOptionsFactory.getInstance().getDisplayerOptions(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(DensityUtil.dip2px(context, 6))),
                new ImageLoadListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        loadDefaultImage(imageView);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                        loadDefaultImage(imageView);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // An empty URI shows the default image first, but the loaded bitmap is
                        // still set right after and replaces it.
                        if (TextUtils.isEmpty(imageUri)) {
                            loadDefaultImage(imageView);
                        }
                        // Corners are rounded with a 6dp radius, the same radius used for the
                        // display options.
                        imageView.setImageDrawable(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable(loadedImage, DensityUtil.dip2px(context, 6), 0));
                    }

                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    }
                });
    }

    /**
     * Any failure while decoding the placeholder is logged and swallowed so a row bind never
     * throws.
     */
    private void loadDefaultImage(final ImageView imageView) {
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_bg);
            imageView.setImageDrawable(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable(bitmap, DensityUtil.dip2px(context, 6), 0));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
