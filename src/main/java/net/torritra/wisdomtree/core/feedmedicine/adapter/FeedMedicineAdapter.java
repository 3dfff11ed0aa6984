package net.torritra.wisdomtree.core.feedmedicine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.torritra.utils.DateUtils;
import net.torritra.utils.base.BaseListAdapter;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.feedmedicine.bean.FeedMedicineListResult;

/**
 * List adapter for feed-medicine applications; one row per FeedInfo, showing avatar, name,
 * content, last update time and an unread dot.
 */
public class FeedMedicineAdapter extends BaseListAdapter<FeedMedicineListResult.FeedInfo> {

    public FeedMedicineAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: only a fresh view is inflated and wired, and its holder is kept in
        // the tag so later calls skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_apply_feed_medicine, null);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_child_header);
            holder.redDotView = (ImageView) convertView.findViewById(R.id.iv_red_dot);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_child_name);
            holder.descView = (TextView) convertView.findViewById(R.id.tv_apply_desc);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_apply_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FeedMedicineListResult.FeedInfo item = getItem(position);

        AvatarLoader.displayAvatar(item.child_avatar, holder.avatarView,
                R.drawable.icon_default_baby_head);

        // Both branches must set visibility, because a recycled row may still show the dot from
        // the item it last displayed.
        if(item.is_new) {// 有新消息时显示红点
            holder.redDotView.setVisibility(View.VISIBLE);
        } else {
            holder.redDotView.setVisibility(View.GONE);
        }

        holder.nameView.setText(item.child_name);
        holder.descView.setText(item.content);
        // The raw server time string is handed to DateUtils with a null second argument; this
        // adapter does no parsing of its own.
        holder.timeView.setText(DateUtils.formatRelativeTimeHours(item.last_update_time,null));

        return convertView;
    }

    class ViewHolder {
        ImageView avatarView;
        ImageView redDotView;
        TextView nameView;
        TextView descView;
        TextView timeView;
    }
}
