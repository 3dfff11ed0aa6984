package net.torritra.wisdomtree.schoolmaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import java.util.List;

import net.torritra.utils.ListUtils;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.wisdomtree.core.callback.UserInfoListener;
import net.torritra.wisdomtree.core.utils.DefaultHeadIcon;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * List adapter for a contact list that mixes group headers (type -1) with contact rows. The list
 * and the listener are supplied by the caller, and the adapter keeps no copy of the list.
 */
public class SchoolContactAdapter extends BaseAdapter {
    private Context context;
    private List<UserInfo> contacts;
    private UserInfoListener listener;//回调接口

    public SchoolContactAdapter(Context context, UserInfoListener listener){
        this.context = context;
        this.listener = listener;
    }

    /**
     * This does not call notifyDataSetChanged, so the caller must do that after replacing the
     * list.
     */
    public void setContacts(List<UserInfo> contacts) {
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        // ListUtils.size is used so that a null list, before setContacts has been called, shows as
        // zero rows.
        return ListUtils.size(contacts);
    }

    public UserInfo getContact(int position) {
        return this.contacts.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getContact(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The row is inflated with a null parent, so layout params from the item's root tag
            // are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sm_contact_view, null);
            holder.groupTitleTv = (TextView) convertView.findViewById(R.id.group_title_tv);
            holder.userInfoLayout = convertView.findViewById(R.id.user_info_layout);
            holder.headerIv = (AvatarView) convertView.findViewById(R.id.header_iv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.callTv = (TextView) convertView.findViewById(R.id.call_tv);
            holder.phoneTv = (TextView) convertView.findViewById(R.id.phone_tv);
            holder.callIv = (TextView) convertView.findViewById(R.id.call_iv);
            holder.uninstallTv = (TextView) convertView.findViewById(R.id.uninstall_tv);
            holder.splitLine = (ImageView) convertView.findViewById(R.id.iv_split_line);
            holder.groupTitleRoot = (RelativeLayout) convertView.findViewById(R.id.rl_group_title_root);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final UserInfo userInfo = this.contacts.get(position);
        // The split line shows only under a contact row that is followed by another contact row.
        // The trailing position check hides it on the last row. Example: with types [-1, 2, 2, -1,
        // 3], only position 1 gets a line.
        if (userInfo.type != -1 && (position >= contacts.size() - 1 || contacts.get(position + 1).type != -1)
                && position != contacts.size() - 1) {
            holder.splitLine.setVisibility(View.VISIBLE);
        } else {
            holder.splitLine.setVisibility(View.GONE);
        }

        // Types 2 and 3 are labelled as not installed by the user themselves. Every other type is
        // labelled as the parent not having installed.
        if (userInfo.type == 2 || userInfo.type == 3) {
            if (userInfo.is_active) {
                holder.uninstallTv.setVisibility(View.GONE);
            } else {
                holder.uninstallTv.setText("(未安装)");
                holder.uninstallTv.setVisibility(View.VISIBLE);
            }
        } else {
            if (userInfo.is_active) {
                holder.uninstallTv.setVisibility(View.GONE);
            } else {
                holder.uninstallTv.setText("(家长未安装)");
                holder.uninstallTv.setVisibility(View.VISIBLE);
            }
        }

        // Header rows reuse the name field as the group title. Both layouts are toggled on every
        // bind because recycled views may last have shown the other kind of row.
        if (userInfo.type == -1) { // 分组项
            holder.groupTitleRoot.setVisibility(View.VISIBLE);
            holder.userInfoLayout.setVisibility(View.GONE);

            holder.groupTitleTv.setText(userInfo.name);
        } else {
            holder.groupTitleRoot.setVisibility(View.GONE);
            holder.userInfoLayout.setVisibility(View.VISIBLE);

            String url = userInfo.avatar;
            AvatarLoader.displayAvatar(url, holder.headerIv, DefaultHeadIcon.getInstance().getHeadIconForSex(userInfo.sex));
            if (userInfo.type == 2 || userInfo.type == 3) {
                holder.nameTv.setText(userInfo.name + " (" + userInfo.call + ")");
            } else {
                holder.nameTv.setText(userInfo.name);
            }
            // The call button is always hidden, so its click listener cannot fire from this layout
            // as shown.
            holder.phoneTv.setVisibility(View.GONE);
            holder.callIv.setVisibility(View.GONE);
            // A new listener is attached on each bind, so the recycled view calls back with the
            // current row's user.
            holder.callIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onUserInfoLoaded(userInfo);
                    }
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        TextView groupTitleTv;
        /*用户信息*/
        View userInfoLayout;
        AvatarView headerIv;
        TextView nameTv;
        TextView callTv;
        TextView phoneTv;
        TextView callIv;
        TextView uninstallTv;
        ImageView splitLine;
        RelativeLayout groupTitleRoot;
    }
}
