package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.DateUtils;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.FilterGroupMessageResult;

public class GroupMessageAdapter extends BaseAdapter {
    /**
     * Starts empty so addMessages works before setMessages; setMessages(null) makes getCount
     * throw.
     */
    private List<FilterGroupMessageResult.GroupMessage> messages = new ArrayList<>();
    private Context context;

    public GroupMessageAdapter(Context context) {
        this.context = context;
    }

    public void setMessages(List<FilterGroupMessageResult.GroupMessage> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    public void addMessages(List<FilterGroupMessageResult.GroupMessage> list) {
        // Appends to the list passed to setMessages, so the caller's list grows too; if it is
        // unmodifiable, this throws.
        for (FilterGroupMessageResult.GroupMessage message : list) {
            messages.add(message);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int i) {
        return messages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GroupMessageViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_monitor_content, null);
            holder = new GroupMessageViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (GroupMessageViewHolder) view.getTag();
        }

        if (messages != null && messages.size() > 0) {
            FilterGroupMessageResult.GroupMessage message = messages.get(i);
            String imAvatar = message.imAvatar;
            String imName = message.imName;
            String imAccid = message.imAccid;
            String content = message.content;
            String date = message.date;
            if (TextUtils.isEmpty(imAvatar)) {
                holder.avatarView.setImageResource(R.drawable.icon_default_baby_head);
            } else {
                AvatarLoader.displayAvatar(imAvatar, holder.avatarView);
            }
            imAccid = TextUtils.isEmpty(imAccid) ? "" : imAccid;
            imName = TextUtils.isEmpty(imName) ? "" : imName;
            content = TextUtils.isEmpty(content) ? "" : content;

            // With no date, timeView keeps the text of whatever row this view showed before.
            if(!TextUtils.isEmpty(date)){
                // Reformats to a year-month-day pattern, for example "2019年3月5日" with no
                // zero-padding.
                date = DateUtils.reformatDate(date, "yyyy年M月d日");
                holder.timeView.setText(date);
            }

            // Both values are escaped because the format string itself is parsed as HTML.
            String name = String.format(context.getString(R.string.str_content_monitor),
                    TextUtils.htmlEncode(imAccid), TextUtils.htmlEncode(imName));
            Spanned spanned = Html.fromHtml(name);
            holder.nameView.setText(spanned);

            // Message content is not escaped, so any markup in it is rendered.
            holder.contentView.setText(Html.fromHtml(content));
        }

        return view;
    }

    public static class GroupMessageViewHolder {
        public View root;
        public TextView nameView, timeView, contentView;
        public ImageView avatarView;
        public GroupMessageViewHolder(View v) {
            root = v;
            nameView = (TextView) v.findViewById(R.id.tv_monitor_name);
            timeView = (TextView) v.findViewById(R.id.tv_monitor_time);
            contentView = (TextView) v.findViewById(R.id.tv_monitor_content);
            avatarView = (ImageView) v.findViewById(R.id.img_head);
        }
    }
}
