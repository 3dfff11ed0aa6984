package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.AlbumVideo;

public class VideoListAdapter extends BaseAdapter{

    private Context context;
    private List<AlbumVideo> videos;

    public VideoListAdapter(Context context){
        this.context = context;
    }

    /**
     * Does not refresh the list; callers must call notifyDataSetChanged.
     */
    public void setVideos(List<AlbumVideo> videos){
        this.videos = videos;
    }
    
    public List<AlbumVideo> getVideos(){
        return videos;
    }

    @Override
    public int getCount() {
        return ListUtils.size(videos);
    }

    @Override
    public Object getItem(int position) {
        return getVideo(position);
    }

    public AlbumVideo getVideo(int position){
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            convertView = View.inflate(context, R.layout.item_album_detail,null);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_play_state);
            holder.playingIcon = (ImageView) convertView.findViewById(R.id.iv_play_ing);
            holder.tagView = (TextView) convertView.findViewById(R.id.tv_watch_tag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AlbumVideo video = videos.get(position);
        holder.titleView.setText(TextUtils.isEmpty(video.title)?"":video.title);
        // flag 1: the play state colours the title and picks its icon, and the watch tag is shown.
        // flag 2: grey title and playing icon, with the title drawable left as is. Any other flag:
        // same title styling as flag 1, but with neither icon nor tag.
        if(video.flag == 1){
            if(video.isPlaying){
                holder.titleView.setTextColor(context.getResources().getColor(R.color.color_28d19d));
                Drawable drawable = context.getResources().getDrawable(R.drawable.item_play_playing);
                // setCompoundDrawables draws with the drawable's own bounds. Without setBounds the
                // icon would have zero size and not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.titleView.setCompoundDrawables(drawable, null, null, null);
            } else {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
                Drawable drawable = context.getResources().getDrawable(R.drawable.item_play_black);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.titleView.setCompoundDrawables(drawable, null, null, null);
            }
            
            holder.playingIcon.setVisibility(View.GONE);
            holder.tagView.setVisibility(View.VISIBLE);
        } else if(video.flag == 2){
            holder.titleView.setTextColor(Color.LTGRAY);
            holder.playingIcon.setVisibility(View.VISIBLE);
            holder.tagView.setVisibility(View.GONE);
        } else {
            holder.playingIcon.setVisibility(View.GONE);
            holder.tagView.setVisibility(View.GONE);
            if(video.isPlaying){
                holder.titleView.setTextColor(context.getResources().getColor(R.color.color_28d19d));
                Drawable drawable = context.getResources().getDrawable(R.drawable.item_play_playing);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.titleView.setCompoundDrawables(drawable, null, null, null);
            } else {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
                Drawable drawable = context.getResources().getDrawable(R.drawable.item_play_black);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.titleView.setCompoundDrawables(drawable, null, null, null);
            }
        }
    return convertView;
    }

    private class ViewHolder {
        private TextView titleView;
        private ImageView playingIcon;
        private TextView tagView;
    }
}
