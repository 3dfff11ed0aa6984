/*
 * RecyclerView adapter for the import screen's video strip. getItem maps adapter positions to list
 * entries, shifting by one when a picker tile comes first, and returns null for the picker tile or
 * any position out of range. Binding shows either the picker label or a MediaInfoHelper thumbnail
 * with an mm:ss duration. A tap marks the tile selected, for videos only, and forwards the
 * MediaInfo, possibly null, with its position to the listener. The list is held by reference, so
 * callers that change it must notify the adapter.
 */
package net.torritra.qupai.sdk.importvideo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.duanqu.sdk.android.R;

import net.torritra.qupai.sdk.importvideo.media.MediaInfo;
import net.torritra.qupai.sdk.importvideo.media.MediaInfoHelper;

import java.util.List;
import java.util.Locale;

/**
 * 导入页的横向视频列表。withPicker 为 true 时第 0 项是"从相册选择"，视频从第 1 项开始，
 * 这时 getItem(position) 取 list 里的 position - 1。点中的一项记为 selectedIndex。
 */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, MediaInfo info, int position);
    }

    private final Context context;
    private final List<MediaInfo> list;
    private final MediaInfoHelper helper;
    private final boolean withPicker;
    private OnItemClickListener listener;
    /**
     * This is an adapter position, not a list index; -1 means nothing is selected.
     */
    public int selectedIndex = -1;

    public MediaAdapter(Context context, List<MediaInfo> list, MediaInfoHelper helper, boolean withPicker) {
        this.context = context;
        this.list = list;
        this.helper = helper;
        this.withPicker = withPicker;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // Rebinds every row so that both the old and the new selection redraw.
        notifyDataSetChanged();
    }

    public MediaInfo getItem(int position) {
        // For example, with the picker, position 0 gives index -1 and so null, and position 1
        // gives list item 0.
        int index = withPicker ? position - 1 : position;
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    @Override
    public int getItemCount() {
        return list.size() + (withPicker ? 1 : 0);
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MediaViewHolder(LayoutInflater.from(context).inflate(R.layout.qupai_item_media, parent, false));
    }

    @Override
    public void onBindViewHolder(final MediaViewHolder holder, int position) {
        final MediaInfo info = getItem(position);
        if (info == null) {
            holder.thumb.setImageBitmap(null);
            holder.text.setText("相册");
        } else {
            helper.displayThumbnail(info, holder.thumb);
            // duration is in milliseconds; for example, 125000 gives 125 s, shown as 02:05.
            // Minutes are not capped, so 3665000 shows as 61:05.
            int seconds = info.duration / 1000;
            holder.text.setText(String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60));
        }
        holder.selected.setVisibility(info != null && position == selectedIndex ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because the position from binding can be
                // stale after inserts or removals.
                int pos = holder.getAdapterPosition();
                if (info != null) {
                    setSelectedIndex(pos);
                }
                if (listener != null) {
                    listener.onItemClick(v, info, pos);
                }
            }
        });
    }

    static class MediaViewHolder extends RecyclerView.ViewHolder {
        ImageView thumb;
        TextView text;
        View selected;

        MediaViewHolder(View itemView) {
            super(itemView);
            thumb = (ImageView) itemView.findViewById(R.id.qupai_media_thumb);
            text = (TextView) itemView.findViewById(R.id.qupai_media_text);
            selected = itemView.findViewById(R.id.qupai_media_selected);
        }
    }
}
