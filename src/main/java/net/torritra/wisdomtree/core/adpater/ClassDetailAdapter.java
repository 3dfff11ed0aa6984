package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.ListUtils;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.gardennotice.GardenNoticeClassDetailResult;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;

/**
 * 班级通知班级详情适配器
 */
public class ClassDetailAdapter extends BaseAdapter {

    private Context context;
    /**
     * Replaced by reference in setMembers. A null list would crash getCount.
     */
    private List<GardenNoticeClassDetailResult.ClassChildItem> members = new ArrayList<GardenNoticeClassDetailResult.ClassChildItem>();
    /**
     * Same codes as GardenClassAdapter: 0 is unread, 1 is read, and any other value is joined.
     * This value decides the relatives text and the phone button.
     */
    private int type;
    private OnRelativesClickListener listener;

    public ClassDetailAdapter(Context context) {
        this.context = context;
    }

    public void setMembers(List<GardenNoticeClassDetailResult.ClassChildItem> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    public void setType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassDetailViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_read_class_detail, null);
            holder = new ClassDetailViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ClassDetailViewHolder) convertView.getTag();
        }

        if (members != null && members.size() > 0) {
            GardenNoticeClassDetailResult.ClassChildItem memberItem = members.get(position);
            // The field name is uerPic, spelled as in the bean.
            String pic = memberItem.uerPic;//头像
            String name = memberItem.userName;//人名
            int isRead = memberItem.isRead;//0未读,1已读
            final int isTeacher = memberItem.isTeacher;
            // isTeacher 0 means a child, shown with the baby head. Any other value uses the female
            // head.
            int defRes = (isTeacher == 0) ? R.drawable.icon_default_baby_head : R.drawable.icon_default_feman_head;
            if (!TextUtils.isEmpty(pic)) {
                AvatarLoader.displayAvatar(pic, holder.avatarView, defRes);
            } else {
                holder.avatarView.setImageResource(defRes);
            }
            // 设置姓名
            SpannableString verticalSpan = new SpannableString(name + "  ");
            holder.nameView.setText(verticalSpan);
            // The line is hidden first so that a recycled row does not show the previous member's
            // text. Each branch below shows it again only when it has content.
            holder.parentsView.setVisibility(View.GONE);

            // 联系人
            List<GardenNoticeClassDetailResult.ClassChildRelatice> relativeses = memberItem.nextNode;
            if (type == 0) { //未读
                if (!TextUtils.isEmpty(memberItem.achieveInfo)) {
                    holder.parentsView.setText(memberItem.achieveInfo);
                    holder.parentsView.setVisibility(View.VISIBLE);
                }
            } else if (type == 1) { //已读
                // Lists only the relatives who have read, joined with "、". Example: A and B read,
                // C did not, giving "A、B".
                if (isRead == 1 && ListUtils.size(relativeses) > 0) {
                    StringBuilder nameBuilder = new StringBuilder("");
                    for (int i = 0; i < relativeses.size(); i++) {
                        GardenNoticeClassDetailResult.ClassChildRelatice relative = relativeses.get(i);
                        int relativeIsRead = relative.isRead;//0未读1.已读
                        if (relativeIsRead == 1) {
                            nameBuilder.append(relative.userName).append("、");
                        }
                    }
                    if (nameBuilder.length() > 0) {
                        // Removes the trailing separator. When no relative matched, the text is
                        // set empty but the view is still made visible.
                        nameBuilder.deleteCharAt(nameBuilder.length() - 1);
                    }
                    holder.parentsView.setText(nameBuilder.toString());
                    holder.parentsView.setVisibility(View.VISIBLE);
                }
            } else { //参加
                // A member counts as joined when isJoin is 2, but a relative counts as joined when
                // isJoin is 1.
                if (memberItem.isJoin == 2 && ListUtils.size(relativeses) > 0) {
                    StringBuilder nameBuilder = new StringBuilder("");
                    for (int i = 0; i < relativeses.size(); i++) {
                        GardenNoticeClassDetailResult.ClassChildRelatice relative = relativeses.get(i);
                        if (relative.isJoin == 1) {
                            nameBuilder.append(relative.userName).append("、");
                        }
                    }

                    if (nameBuilder.length() > 0) {
                        nameBuilder.deleteCharAt(nameBuilder.length() - 1);
                    }
                    holder.parentsView.setText(nameBuilder.toString());
                    holder.parentsView.setVisibility(View.VISIBLE);
                }
            }
            if (position == members.size() - 1) {
                holder.lineView.setVisibility(View.INVISIBLE);
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
            }

            // 未读显示拨打电话
            if (type == 0) {
                // The phone button shows only for unread members. A child needs at least one
                // relative to call, and a teacher needs a non-empty phone number.
                if (!(isRead == 0 && isTeacher == 0 && relativeses != null && relativeses.size() > 0) && !(isRead == 0 && isTeacher != 0 && !TextUtils.isEmpty(memberItem.phone))) {
                    holder.phoneView.setVisibility(View.GONE);
                } else {
                    holder.phoneView.setVisibility(View.VISIBLE);
                }
            } else {
                holder.phoneView.setVisibility(View.GONE);
            }

            // The list is filled only for children, and stays empty when nextNode is null.
            final List relatives = new ArrayList<GardenNoticeClassDetailResult.ClassMember>();
            if (isTeacher == 0 && relativeses != null) {
                relatives.addAll(relativeses);
            }

            final String phone = memberItem.phone;
            holder.phoneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isTeacher == 0) {
                        if (listener != null) {
                            listener.onRelativesClick(relatives);
                        }
                    } else {
                        // ACTION_CALL dials directly and requires the CALL_PHONE permission.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        context.startActivity(intent);
                    }

                    // 神策
                    SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "拨打电话", "已读未读详情");
                }
            });

        }
        return convertView;
    }

    public static class ClassDetailViewHolder {
        public View rootView;
        public ImageView avatarView;
        public TextView nameView;
        public TextView parentsView;
        public ImageView phoneView;
        public View lineView;

        public ClassDetailViewHolder(View convertView) {
            rootView = convertView;
            avatarView = (ImageView) rootView.findViewById(R.id.img_avatar);
            nameView = (TextView) rootView.findViewById(R.id.tv_name);
            parentsView = (TextView) rootView.findViewById(R.id.tv_parents);
            lineView = rootView.findViewById(R.id.view_line);
            phoneView = (ImageView) rootView.findViewById(R.id.user_phone);
        }
    }

    public void setListener(OnRelativesClickListener listener) {
        this.listener = listener;
    }

    public interface OnRelativesClickListener {
        void onRelativesClick(List<GardenNoticeClassDetailResult.ClassMember> relatives);
    }
}
