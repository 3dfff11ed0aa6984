package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.HotTopicsListResult;

/**
 * Adapter for the hot topic list: cover picture, title, truncated summary and visit count.
 */
public class HotTopicsAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HotTopicsListResult.HotTopics> topics;

    public HotTopicsAdapter(Context context) {
        this.context = context;
    }

    public void setTopics(ArrayList<HotTopicsListResult.HotTopics> allPostTopics2) {
        this.topics = allPostTopics2;
    }

    /**
     * Creates the list on first use so appending works even if setTopics was never called; a null
     * argument throws from addAll.
     */
    public void appendTopics(ArrayList<HotTopicsListResult.HotTopics> allPostTopics) {
        if (this.topics == null) {
            this.topics = new ArrayList<HotTopicsListResult.HotTopics>();
        }
        this.topics.addAll(allPostTopics);
    }

    @Override
    public int getCount() {
        // Returns zero while the topic list is still null.
        return ListUtils.size(this.topics);
    }

    @Override
    public Object getItem(int position) {
        return getTopic(position);
    }

    public HotTopicsListResult.HotTopics getTopic(int position) {
        return this.topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotTopicViewHolder holder = null;
        if (convertView == null) {
            holder = new HotTopicViewHolder();
            convertView = View.inflate(this.context, R.layout.item_more_topic, null);
            holder.picView = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.summaryView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.visitNumView = (TextView) convertView.findViewById(R.id.tv_visit_num);
            convertView.setTag(holder);
        } else {
            holder = (HotTopicViewHolder) convertView.getTag();
        }
        HotTopicsListResult.HotTopics topic = getTopic(position);
        ImageLoaderUtil.displayImage(holder.picView, topic.cover,
                ImageOptionsFactory.getInstance().getResourceOptions(R.drawable.circle_pic_def));
        holder.titleView.setText(topic.title);
        String summary = topic.summary;
        if (!TextUtils.isEmpty(summary)) {
            // Summaries over 25 characters are cut to 25 plus an ellipsis, e.g. 30 characters
            // become 25 followed by "...".
            if (summary.length() > 25) {
                summary = summary.substring(0, 25) + "...";
            }
        }
        holder.summaryView.setText(summary);
        // Concatenation converts the numeric count to text; passing an int straight to setText
        // would be read as a resource id.
        holder.visitNumView.setText(topic.visitNum + "");
        return convertView;
    }

    public class HotTopicViewHolder {
        ImageView picView;
        TextView titleView;
        TextView summaryView;
        TextView visitNumView;
    }
}
