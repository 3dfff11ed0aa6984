package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.image2.AvatarLoader;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * Contact review list showing an avatar, a name and an open or closed state.
 */
public class ContactReviewAdapter extends BaseAdapter {

    public Context context;
    public List<UserInfo> users = new ArrayList<>();

    public ContactReviewAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置列表
     */
    public void setUsers(List<UserInfo> users) {
        if (users == null || users.size() == 0) {
            this.users = new ArrayList<>();
        } else {
            this.users = users;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;
        if (convertView == null) {
            holder = new ContactViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_reviews_contact, null);
            holder.avatarView = (AvatarView) convertView.findViewById(R.id.header_iv);
            holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
            holder.stateView = (TextView) convertView.findViewById(R.id.state_tv);
            holder.noStateView = (TextView) convertView.findViewById(R.id.no_state_tv);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        UserInfo user = users.get(position);
        AvatarLoader.displayAvatar(user.avatar, holder.avatarView, R.drawable.default_avatar);
        // The user is attached to the AvatarView; the avatar is loaded just above, with a fixed
        // default picture as fallback.
        holder.avatarView.setUser(user);
        // remark == 0 shows the open state; any other value shows the closed state in a separate
        // view. Each branch sets both views, so recycled rows stay consistent.
        if (user.remark == 0) {
            holder.stateView.setText(R.string.open_state);
            holder.stateView.setVisibility(View.VISIBLE);
            holder.noStateView.setVisibility(View.GONE);
        } else {
            holder.stateView.setVisibility(View.GONE);
            holder.noStateView.setVisibility(View.VISIBLE);
            holder.noStateView.setText(R.string.close_state);
        }

        holder.nameView.setText(user.name);

        return convertView;
    }

    private class ContactViewHolder {
        AvatarView avatarView;
        TextView nameView;
        TextView stateView;
        TextView noStateView;
        /**
         * checkBox is found on inflation but never set in getView.
         */
        CheckBox checkBox;

    }
}
