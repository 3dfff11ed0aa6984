package net.torritra.qupai.sdk.mv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.common.utils.DensityUtil;
import com.duanqu.sdk.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import net.torritra.qupai.sdk.bean.MvModel;
import net.torritra.qupai.sdk.common.ImageHelper;
import net.torritra.qupai.sdk.cache.download.DownloadCallback;
import net.torritra.qupai.sdk.cache.download.DownloadManager;
import net.torritra.qupai.sdk.cache.download.MvModelStore;
import net.torritra.qupai.sdk.editvideo.effects.control.EffectType;
import net.torritra.qupai.sdk.view.CircleProgressBar;
import net.torritra.qupai.sdk.view.image.CircularImageView;
import net.torritra.utils.FileUtils2;
import net.torritra.utils.LogUtils2;

/**
 * 特效列表
 */
public class MusicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Unlike MvListAdapter there is no leading fixed row; position p maps directly to
     * mvModels.get(p).
     */
    private ArrayList<MvModel> mvModels = new ArrayList<MvModel>();
    private Context context;
    private net.torritra.qupai.sdk.editvideo.effects.control.OnEffectChangeListener effectListener;
    /**
     * -1 means no selection; notifyItemChanged(-1) on the first pick refers to no row.
     */
    private int selectedPosition = -1;

    public MvModelStore mvDownloader = null;

    public MusicListAdapter(Context context) {
        this.context = context;
        mvDownloader = new MvModelStore(context, 1, null, null);
    }

    /**
     * Unlike MvListAdapter, a null list is stored as is, and getItemCount would then throw.
     */
    public void setMvModels(ArrayList<MvModel> mvModels) {
        this.mvModels = mvModels;
        notifyDataSetChanged();
    }

    public void setEffectListener(net.torritra.qupai.sdk.editvideo.effects.control.OnEffectChangeListener effectListener) {
        this.effectListener = effectListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_mv_music_view, parent, false);
        MusicViewHolder vh = new MusicViewHolder(v);
        vh.container = (FrameLayout) v.findViewById(R.id.resource_image);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final MusicViewHolder holder = (MusicViewHolder) viewHolder;

        // The listener captures the bind-time position, so it goes stale if rows move without a
        // rebind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mvModels.get(position).local == 0) {
                    // The old and new rows are redrawn through notifyItemChanged, so the cover
                    // state follows selectedPosition.
                    if (selectedPosition != position) {
                        holder.cover.setSelected(true);
                        notifyItemChanged(selectedPosition);
                        selectedPosition = position;
                        notifyItemChanged(position);
                        String path = mvModels.get(position).musicLocalPath;
                        net.torritra.qupai.sdk.editvideo.effects.control.EffectInfo effectInfo = new net.torritra.qupai.sdk.editvideo.effects.control.EffectInfo();
                        effectInfo.type = EffectType.AUDIO_MIX;
                        effectInfo.isAudioMixBar = false;
                        effectInfo.setPath(path);
                        effectInfo.isLocalMusic = true;
                        effectInfo.id = mvModels.get(position).id;
                        // A null title is sent as an empty name.
                        effectInfo.name = mvModels.get(position).title == null ? "" : mvModels.get(position).title;
                        if (effectListener != null) {
                            effectListener.onEffectChange(effectInfo, effectInfo.id);
                        }
                    }
                } else {
                    final MvModel downloading = mvModels.get(position);
                    DownloadManager.getInstance().init(context);
                    DownloadManager.getInstance().download(true, downloading.url, new DownloadCallback() {
                        @Override
                        public void onCompleted(int requestId, String path) {
                            super.onCompleted(requestId, path);
                            LogUtils2.error("wen", "finish = " + path);
                            holder.progressBar.setVisibility(View.GONE);
                            holder.downloadIcon.setVisibility(View.GONE);
                            File dir = new File(path);
                            // In the downloaded folder, the last image file found becomes the icon
                            // and the last audio file becomes the music. If the path is not a
                            // directory, both paths stay unchanged.
                            if (dir.isDirectory()) {
                                File[] allFiles = dir.listFiles();
                                for (File f : allFiles) {
                                    String mime = FileUtils2.getMimeType(f);
                                    if (!TextUtils.isEmpty(mime) && mime.startsWith("image/")) {
                                        downloading.iconLocalPath = f.getAbsolutePath();
                                    }
                                    if (!TextUtils.isEmpty(mime) && mime.startsWith("audio/")) {
                                        downloading.musicLocalPath = f.getAbsolutePath();
                                    }
                                }
                            }
                            downloading.local = 0;
                            // type 1 tags the saved resource as music, where MvListAdapter saves
                            // 0.
                            downloading.type = 1;
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("id", "" + downloading.id);
                            mvDownloader.saveModel(downloading, map);
                            // Only the row now holding this model is redrawn, if it is still
                            // in the list.
                            int index = mvModels.indexOf(downloading);
                            if (index >= 0) {
                                notifyItemChanged(index);
                            }
                        }

                        @Override
                        public void onProgress(int total, long current, long currentCount, int progress) {
                            super.onProgress(total, current, currentCount, progress);
                            LogUtils2.error("wen", "progress = " + progress);
                            holder.progressBar.setVisibility(View.VISIBLE);
                            holder.progressBar.setProgress(progress);
                        }
                    });
                }
            }
        });

        final MvModel mvModel = mvModels.get(position);
        if (mvModel.local == 1) {
            holder.downloadIcon.setVisibility(View.VISIBLE);
            ImageHelper.display(mvModel.thumb, holder.icon);
        } else {
            holder.downloadIcon.setVisibility(View.GONE);
            ImageHelper.display("file://" + mvModel.iconLocalPath, holder.icon);
        }
        holder.title.setText(mvModel.title);

        if (selectedPosition == position) {
            holder.cover.setSelected(true);
        } else {
            holder.cover.setSelected(false);
        }
        holder.itemView.setTag(holder);
    }

    /**
     * One row per model, with no header row.
     */
    @Override
    public int getItemCount() {
        return mvModels.size();
    }

    private static class MusicViewHolder extends RecyclerView.ViewHolder {
        CircularImageView icon;
        FrameLayout container;
        TextView title;
        CircularImageView cover;
        ImageView downloadIcon;
        CircleProgressBar progressBar;

        public MusicViewHolder(View itemView) {
            super(itemView);
            icon = (CircularImageView) itemView.findViewById(R.id.resource_image_view);
            title = (TextView) itemView.findViewById(R.id.resource_name);
            cover = (CircularImageView) itemView.findViewById(R.id.resource_image_cover);
            downloadIcon = (ImageView) itemView.findViewById(R.id.mv_download);
            progressBar = (CircleProgressBar) itemView.findViewById(R.id.progress);
            int min = DensityUtil.dip2px(progressBar.getContext(), 25);
            progressBar.setBackgroundWidth(min, min);
            progressBar.setProgressWidth(min);
            progressBar.setShowBackground(true);
        }
    }

    /**
     * Unlike MvListAdapter, this also redraws every row so the highlight moves right away.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }
}
