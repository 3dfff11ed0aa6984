package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.torritra.utils.ListUtils;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.NoticeServiceStatusResult;

/**
 * 通知未送达的用户列表适配器
 */
public class UnreachableUserAdapter extends BaseAdapter {

    private Context context;
    private List<NoticeServiceStatusResult.NoticeUser> users;

    public UnreachableUserAdapter(Context context) {
        this.context = context;
    }

    public void setUsers(List<NoticeServiceStatusResult.NoticeUser> users) {
        // Stores the reference without notifying. The caller must call notifyDataSetChanged
        // itself.
        this.users = users;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows. getUser still indexes the list directly.
        return ListUtils.size(users);
    }

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    public NoticeServiceStatusResult.NoticeUser getUser(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UnreachableViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_notice_unreachable, null);
            holder = new UnreachableViewHolder();
            holder.avatarView = (ImageView) convertView.findViewById(R.id.notice_unreachable_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.notice_unreachable_name);
            convertView.setTag(holder);
        } else {
            holder = (UnreachableViewHolder) convertView.getTag();
        }
        holder.nameView.setText(getUser(position).name);
        // The default avatar is set first so that a recycled row does not show the previous user's
        // picture while the new one loads.
        holder.avatarView.setImageResource(R.drawable.default_avatar);
        AvatarLoader.displayAvatar(getUser(position).avatar, holder.avatarView);
        return convertView;
    }

    private class UnreachableViewHolder {
        ImageView avatarView;
        TextView nameView;
    }
}
