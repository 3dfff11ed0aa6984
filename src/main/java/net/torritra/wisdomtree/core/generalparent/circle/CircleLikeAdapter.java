package net.torritra.wisdomtree.core.generalparent.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.base.BaseListAdapter;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.core.view.AvatarView;

/**
 * List adapter for the users who liked a circle post. It uses the same Comment bean as the comment
 * list, but shows only the avatar and name.
 */
public class CircleLikeAdapter extends BaseListAdapter {
    private ArrayList<TimeLineResult.Comment> comments = new ArrayList<>();

    public CircleLikeAdapter(Context context) {
        super(context);
        // Shares the base adapter's list, so items added through the base class are seen here.
        comments = getItems();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LikeHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ge_circle_detail_like, null);
            holder = new LikeHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LikeHolder) convertView.getTag();
        }

        final TimeLineResult.Comment item = comments.get(position);

        bindAvatar(holder, item);
        holder.nameView.setText(item.user_name);

        // The divider shows between rows only; every bind sets visibility because rows are
        // recycled.
        if (position == getCount() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Placeholder rule: types 2 and 3 use the female head only when sex is 2. Type 1 uses the male
     * head only when sex is 1. Other types and a null from_user fall back to the male head.
     */
    private void bindAvatar(LikeHolder holder, TimeLineResult.Comment item) {
        if (holder.avatarView != null) {
            holder.avatarView.setUser(item.from_user);
            int placeHolder = R.drawable.icon_default_man_head;
            String url = "";
            if(null != item.from_user) {
                url = item.from_user.avatar;
                if (item.from_user.type == 2 || item.from_user.type == 3) {
                    placeHolder = item.from_user.sex == 2 ? R.drawable.icon_default_feman_head : R.drawable.icon_default_man_head;
                } else if (item.from_user.type == 1) {
                    placeHolder = (item.from_user.sex == 1) ? R.drawable.icon_default_man_head : R.drawable.icon_default_feman_head;
                }
            }
            AvatarLoader.displayAvatar(url, holder.avatarView, placeHolder);
        }
    }

    /**
     * Cached child views of one like row.
     */
    public static class LikeHolder {
        public View itemView;
        public AvatarView avatarView;
        public TextView nameView;
        public View lineView;

        public LikeHolder(View view) {
            itemView = view;
            avatarView = (AvatarView) view.findViewById(R.id.avatar);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            lineView = view.findViewById(R.id.v_line);
        }
    }
}
