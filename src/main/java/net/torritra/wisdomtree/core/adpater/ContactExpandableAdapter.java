package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import net.torritra.utils.ListUtils;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.callback.UserInfoListener;
import net.torritra.wisdomtree.core.utils.DefaultHeadIcon;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.core.view.MyExpandableListView;
import net.torritra.wisdomtree.net.bean.NameListResult;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * Expandable contact list. Each group wraps one UserInfo in `children` and that entry's contacts
 * in `parent`. The list view calls back through OnItemDrawListener for header states.
 */
public class ContactExpandableAdapter extends BaseExpandableListAdapter implements MyExpandableListView.OnItemDrawListener {
    private Context context;
    private List<NameListResult.Group> groups;
    private UserInfoListener callListener;
    private OnChildActionListener childActionListener;
    private MyExpandableListView listView;
    /**
     * Header state per group, set by the list view. A group with no entry reads as 0.
     */
    private HashMap<Integer, Integer> childStates = new HashMap<Integer, Integer>();


    public ContactExpandableAdapter(Context context, MyExpandableListView listView) {
        this.context = context;
        this.listView = listView;
    }

    public void setChildActionListener(OnChildActionListener onChildActionListener) {
        this.childActionListener = onChildActionListener;
    }


    public void setCallListener(UserInfoListener callListener) {
        this.callListener = callListener;
    }


    /**
     * No refresh is triggered here; the caller must notify the change itself.
     */
    public void setGroups(List<NameListResult.Group> groups) {
        this.groups = groups;
    }


    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        int type = 0;
        if (groupPosition != -1) {
            if (childPosition == getChildrenCount(groupPosition) - 1) {
                type = 2;
            } else if (childPosition != -1 || listView.isGroupExpanded(groupPosition)) {
                type = 1;
            }
        }
        return type;
    }

    @Override
    public void onItemDrawn(View anchor, int itemX, int itemY, int itemId) {
    }

    @Override
    public void setChildState(int groupPosition, int state) {
        childStates.put(groupPosition, state);
    }

    @Override
    public int getChildState(int groupPosition) {
        return childStates.containsKey(groupPosition) ? childStates.get(groupPosition) : 0;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return ListUtils.size(groups);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Client type 2 never shows child rows. Otherwise groups must already be set, because it
        // is dereferenced directly.
        return App.getAppType() == 2 ? 0 : ListUtils.size(groups.get(groupPosition).parent);
    }

    public NameListResult.Group getGroupItem(int groupPosition) {

        return groups.get(groupPosition);
    }

    public UserInfo getChildItem(int groupPosition, int childPosition) {
        return groups.get(groupPosition).parent.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions. hasStableIds returns false, which matches this.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    public class GroupViewHolder {
        AvatarView avatarView;
        TextView nameText;
        TextView remarkText;
        TextView indexText;
        TextView commentButton;
        TextView groupTitleText;
        TextView uninstallText;
        View userInfoLayout;
        View lineView;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_contact_group, null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.avatarView = (AvatarView) convertView.findViewById(R.id.iv_group_header);
            groupViewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_group_name);
            groupViewHolder.remarkText = (TextView) convertView.findViewById(R.id.tv_remark);
            groupViewHolder.indexText = (TextView) convertView.findViewById(R.id.tv_index);
            groupViewHolder.commentButton = (TextView) convertView.findViewById(R.id.tv_comment);
            groupViewHolder.groupTitleText = (TextView) convertView.findViewById(R.id.group_title_tv);
            groupViewHolder.uninstallText = (TextView) convertView.findViewById(R.id.uninstall_tv);
            groupViewHolder.userInfoLayout = convertView.findViewById(R.id.user_info_layout);
            groupViewHolder.lineView = convertView.findViewById(R.id.view_line);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // The divider line is shown only on the first group.
        if (groupPosition == 0) {
            groupViewHolder.lineView.setVisibility(View.VISIBLE);
        } else {
            groupViewHolder.lineView.setVisibility(View.GONE);
        }
        final UserInfo item = getGroupItem(groupPosition).children;
        // Entries of type -1 are section titles. Only the title text is shown and the user-info
        // part is hidden.
        if (item.type == -1) {
            groupViewHolder.groupTitleText.setVisibility(View.VISIBLE);
            groupViewHolder.userInfoLayout.setVisibility(View.GONE);
            groupViewHolder.groupTitleText.setText(item.name);
        } else {
            groupViewHolder.groupTitleText.setVisibility(View.GONE);
            groupViewHolder.userInfoLayout.setVisibility(View.VISIBLE);

            // Only type 2 passes its sex to pick the default head icon. All other types use -1.
            int sex = -1;
            if (item.type == 2) {
                sex = item.sex;
            }
            AvatarLoader.displayAvatar(item.avatar, groupViewHolder.avatarView, DefaultHeadIcon.getHeadIconForSex(sex));
            if (App.getAppType() != 2) {
                groupViewHolder.avatarView.setUser(item);
            }

            String firstLetter = "";
            if (!TextUtils.isEmpty(item.first_pinyin)) {
                firstLetter = item.first_pinyin;
            }
            if (item.type == 1) {
                groupViewHolder.nameText.setText(item.name);
                //拼音排序后，根据首字字母是否重复显示重复的首字字母
                if (groupPosition > 0) {
                    UserInfo perItem = getGroupItem(groupPosition - 1).children;
                    String perString = "";
                    if (!TextUtils.isEmpty(perItem.first_pinyin)) {
                        perString = perItem.first_pinyin;
                    }
                    if (perString.equals(firstLetter)) {
                        groupViewHolder.indexText.setVisibility(View.GONE);
                    } else {
                        groupViewHolder.indexText.setText(firstLetter.toUpperCase());
                        groupViewHolder.indexText.setVisibility(View.VISIBLE);
                    }
                } else {
                    groupViewHolder.indexText.setText(firstLetter.toUpperCase());
                    groupViewHolder.indexText.setVisibility(View.VISIBLE);
                }

                groupViewHolder.remarkText.setVisibility(View.VISIBLE);
                groupViewHolder.commentButton.setText("点评");
                if (App.getAppType() == 2) {
                    if (item.remark == 0) {
                        groupViewHolder.remarkText.setText("本月未点评");
                    } else {
                        groupViewHolder.remarkText.setText(context.getString(R.string.remark_text));
                    }
                    // The position at bind time is stored as the tag and read back on click, so
                    // the callback receives the row it was bound to.
                    groupViewHolder.commentButton.setTag(groupPosition);
                    groupViewHolder.commentButton.setVisibility(View.VISIBLE);
                    groupViewHolder.commentButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (childActionListener != null) {
                                int position = (Integer) v.getTag();
                                childActionListener.onCommentRequested(position, App.getUserInfo().user_id, item.child_id,
                                        "对" + item.name + "点评", context);
                            }
                        }
                    });
                } else if (App.getAppType() == 1) {
                    groupViewHolder.remarkText.setVisibility(View.GONE);
                }
            } else {
                String cantactName = item.name;
                if (!TextUtils.isEmpty(item.call)) {
                    cantactName += " (" + item.call + ")";
                }

                groupViewHolder.nameText.setText(cantactName);
                groupViewHolder.indexText.setVisibility(View.GONE);

                if (App.getAppType() == 2) {
                    if (!TextUtils.isEmpty(item.mobile)) {
                        groupViewHolder.remarkText.setText("(" + item.mobile + ")");
                        groupViewHolder.remarkText.setVisibility(View.VISIBLE);
                        groupViewHolder.commentButton.setVisibility(View.VISIBLE);

                        // Any Throwable from setting the button text is ignored.
                        try {
                            groupViewHolder.commentButton.setText("拨号");
                        } catch (Throwable e) {
                        }

                    } else {
                        groupViewHolder.remarkText.setVisibility(View.GONE);
                        groupViewHolder.commentButton.setVisibility(View.INVISIBLE);
                    }

                    groupViewHolder.commentButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (callListener != null) {
                                callListener.onUserInfoLoaded(item);
                            }
                        }
                    });
                } else {
                    groupViewHolder.remarkText.setVisibility(View.GONE);
                    groupViewHolder.commentButton.setVisibility(View.INVISIBLE);
                }
            }

            // For client type 2 this block runs after the branches above, so it hides the remark
            // and the button they just showed. The not-installed label is "(未安装)" for types 2 and
            // 3 and "(家长未安装)" for all other types.
            if (App.getAppType() == 2) {
                groupViewHolder.remarkText.setVisibility(View.GONE);
                groupViewHolder.commentButton.setVisibility(View.INVISIBLE);

                if (item.type == 2 || item.type == 3) {
                    if (item.is_active) {
                        groupViewHolder.uninstallText.setVisibility(View.GONE);
                    } else {
                        groupViewHolder.uninstallText.setText("(未安装)");
                        groupViewHolder.uninstallText.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (item.is_active) {
                        groupViewHolder.uninstallText.setVisibility(View.GONE);
                    } else {
                        groupViewHolder.uninstallText.setText("(家长未安装)");
                        groupViewHolder.uninstallText.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                groupViewHolder.uninstallText.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    public class ChildViewHolder {
        TextView nameText;
        TextView phoneText;
        TextView callButton;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (null == convertView) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_contact_child, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_child_name);
            holder.phoneText = (TextView) convertView.findViewById(R.id.phone_tv);
            holder.callButton = (TextView) convertView.findViewById(R.id.phone_iv);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        final UserInfo info = getChildItem(groupPosition, childPosition);
        // A null child is skipped, so the view keeps whatever it showed before.
        if (null != info) {
            String childName = info.name;
            if (!TextUtils.isEmpty(info.call)) {
                // The call title is appended with no separator. An empty call falls back to "亲友".
                childName += info.call;
            } else {
                childName += "亲友";
            }
            holder.nameText.setText(childName);
            if (App.getAppType() == 2) {
                if (!TextUtils.isEmpty(info.mobile)) {
                    holder.phoneText.setText("(" + info.mobile + ")");
                    holder.phoneText.setVisibility(View.VISIBLE);
                    holder.callButton.setVisibility(View.VISIBLE);
                    try {
                        holder.callButton.setText("拨号");
                    } catch (Throwable e) {
                    }
                } else {
                    holder.phoneText.setVisibility(View.GONE);
                    holder.callButton.setVisibility(View.INVISIBLE);
                }
                holder.callButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callListener != null) {
                            callListener.onUserInfoLoaded(info);
                        }
                    }
                });
            } else {
                holder.phoneText.setVisibility(View.GONE);
                holder.callButton.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Receives the group position, the current user's id, the child's id and the comment title
     * when the comment button is tapped.
     */
    public interface OnChildActionListener {
        void onCommentRequested(int position, int userId, int childId, String name, Context context);
    }
}
