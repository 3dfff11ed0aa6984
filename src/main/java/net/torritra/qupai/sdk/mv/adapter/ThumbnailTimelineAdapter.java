package net.torritra.qupai.sdk.mv.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aliyun.common.media.ShareableBitmap;
import com.aliyun.qupai.editor.AliyunIThumbnailFetcher;
import com.aliyun.struct.common.ScaleMode;
import com.duanqu.sdk.android.R;

/**
 * Timeline strip: a half-width transparent spacer at each end, with thumbnailCount frame rows in
 * between.
 */
public class ThumbnailTimelineAdapter extends RecyclerView.Adapter<ThumbnailTimelineAdapter.ThumbnailViewHolder> {
    private AliyunIThumbnailFetcher thumbnailFetcher;
    private int thumbnailCount;
    private final int itemWidth;
    private long frameDuration = 0;

    public ThumbnailTimelineAdapter(int thumbnailCount, AliyunIThumbnailFetcher fetcher,int itemWidth) {
        this.thumbnailFetcher = fetcher;
        this.thumbnailCount = thumbnailCount;
        this.itemWidth = itemWidth;
        // Thumbnails are requested at 60x60; the other arguments are passed straight to the
        // fetcher.
        this.thumbnailFetcher.setParameters(60, 60, AliyunIThumbnailFetcher.a_2.Mediate,
                ScaleMode.LB, 30);
    }


    @Override
    public ThumbnailTimelineAdapter.ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createHolder(parent, viewType);

    }

    @Override
    public void onBindViewHolder(ThumbnailTimelineAdapter.ThumbnailViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public ThumbnailViewHolder createHolder(ViewGroup parent, int viewType) {
        ThumbnailViewHolder holder;
        View view;
        switch (viewType) {
            case 1://fill item
            case 2:
                view = new View(parent.getContext());
                // Each spacer is half an item wide, so the first and last frames can line up with
                // the middle of the strip.
                view.setLayoutParams(new ViewGroup.LayoutParams(itemWidth/2, ViewGroup.LayoutParams.MATCH_PARENT));
                view.setBackgroundColor(Color.TRANSPARENT);
                holder = new ThumbnailViewHolder(view);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.aliyun_svideo_layout_item_timeline_thumbnail, parent, false);
                holder = new ThumbnailViewHolder(view);
                holder.thumbnail = (ImageView) view.findViewById(R.id.iv_thumbnail);
                break;
        }
        return holder;
    }

    public void bindHolder(final ThumbnailViewHolder holder, final int position) {
        // The spacer rows have no content to load.
        if (position == 0 || position == thumbnailCount + 1) {

        } else {
            // Computed once, on the first frame bind. Example: 30000 ms over 10 thumbnails gives
            // 3000 ms per frame. Later changes to duration or count are not picked up.
            if (frameDuration == 0) {
                long totalDuration = thumbnailFetcher.getTotalDuration();
                frameDuration = totalDuration / thumbnailCount;
            }
            loadThumbnail(holder, position);
        }
    }

    private void loadThumbnail(final ThumbnailViewHolder holder, final int position) {
        long[] keyTimes = new long[1];
        // Row p shows the frame at (p - 1) * frameDuration; for example row 3 gives 6000 ms with
        // 3000 ms frames.
        keyTimes[0] = (position - 1) * frameDuration;
        thumbnailFetcher.requestThumbnailImage(keyTimes, new AliyunIThumbnailFetcher.OnThumbnailCompletion() {
            private int step = 1;//预加载步长

            @Override
            public void onThumbnailReady(ShareableBitmap shareableBitmap, long requestTimeMs) {
                // The ShareableBitmap is stored as a tag so it stays linked to the view that shows
                // it.
                if (shareableBitmap != null) {
                    holder.thumbnail.setImageBitmap(shareableBitmap.getData());
                    holder.thumbnail.setTag(shareableBitmap);
                } else {
                    // If no frame comes back, the next index is tried, up to the last frame row. position never changes
                    // inside this callback, so step stays 1 and each retry moves forward one frame
                    // into the same holder.
                    if (position == 0) {
                        step = 1;
                    } else if (position == thumbnailCount + 1) {
                        step = -1;
                    }
                    int index = position + step;
                    if (index >= 1 && index <= thumbnailCount) {
                        loadThumbnail(holder, index);
                    }
                }
            }

            @Override
            public void onError(int errorCode) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty timeline shows no spacers either.
        if (thumbnailCount == 0)
            return 0;
        // Adds one leading and one trailing spacer row.
        return thumbnailCount + 2;//头部一个尾部一个占位项
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)//第一个索引，头部占位
            return 1;
        else if (position == thumbnailCount + 1)//尾部占位
            return 2;
        return 3;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewRecycled(ThumbnailTimelineAdapter.ThumbnailViewHolder holder) {
        recycleViewHolder(holder);
    }

    /**
     * The recycled row's bitmap is cleared so the holder does not keep showing an old frame.
     */
    public void recycleViewHolder(ThumbnailViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder.thumbnail != null) {
            holder.thumbnail.setImageBitmap(null);
        }
    }

    @Override
    public void onViewDetachedFromWindow(ThumbnailTimelineAdapter.ThumbnailViewHolder holder) {
        detachViewHolder(holder);
    }

    public void detachViewHolder(ThumbnailViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    public class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        public ThumbnailViewHolder(View itemView) {
            super(itemView);
        }
    }
}
