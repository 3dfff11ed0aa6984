package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.gardennotice.SMRangeResult.Member;
import net.torritra.wisdomtree.core.bean.gardennotice.SMRangeResult.Range;

/**
 * Expandable picker of ranges (groups) and their members (children), each with its own checkbox.
 * Every click toggles the model and refreshes the whole list.
 */
public class RangeAdapter extends BaseExpandableListAdapter implements
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
    private Context context;
    private List<Range> ranges;
    private OnRangeChangeListener changeListener;

    public RangeAdapter(Context context) {
        this.context = context;
    }

    public void setRanges(List<Range> ranges) {
        this.ranges = ranges;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return ranges != null ? ranges.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Only getGroupCount and getChildrenCount tolerate a null list. The other accessors assume
        // setRanges was given a non-null list, which holds because the framework asks for groups
        // only when the count is above 0.
        return ranges != null ? ranges.get(groupPosition).getMemberCount() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return ranges.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ranges.get(groupPosition).getMember(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            // The layout is chosen only when a row is inflated. A recycled row keeps the layout it
            // was first inflated with.
            int layoutId = R.layout.item_sm_notice_group;
            if (App.getAppType() == 2) {
                layoutId = R.layout.item_te_notice_group;
            }
            convertView = View.inflate(context, layoutId, null);
            holder = new GroupViewHolder();
            holder.layout = (LinearLayout) convertView.findViewById(R.id.range_class);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.range_class_check);
            holder.titleView = (TextView) convertView.findViewById(R.id.range_class_title);
            holder.numView = (TextView) convertView.findViewById(R.id.range_class_num);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.range_class_arrow);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        Range range = ranges.get(groupPosition);
        if (range == null) {
            return null;
        }
        // The counts are recomputed from member flags on every draw, so any earlier adjustment to
        // checkedNum is replaced here. For example, 5 members with 2 checked shows "2" of "5" in
        // the format_checked_num text.
        range.totalNum = range.getMemberCount();
        range.checkedNum = 0;
        for (int i = 0; i < range.getMemberCount(); i++) {
            if (range.getMember(i).isChecked) {
                range.checkedNum++;
            }
        }
        holder.checkBox.setChecked(range.isChecked);
        holder.titleView.setText(range.className);
        holder.numView.setText(String.format(context.getString(R.string.format_checked_num),
                range.checkedNum, range.totalNum));
        if (isExpanded) {
            holder.arrowView.setImageResource(R.drawable.icon_recipe_range_expend);
        } else {
            holder.arrowView.setImageResource(R.drawable.icon_recipe_range_droplist);
        }

        // A new listener per bind keeps the captured group index in step with recycled rows.
        holder.checkBox.setOnClickListener(new GroupClickListener(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild,
                             View convertView, ViewGroup parent) {
        MemberViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_sm_notice_member, null);
            holder = new MemberViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.range_member_check);
            holder.titleView = (TextView) convertView.findViewById(R.id.range_member_title);
            convertView.setTag(holder);
        } else {
            holder = (MemberViewHolder) convertView.getTag();
        }

        Member member = ranges.get(groupPosition).getMember(childPosition);
        if (member == null) {
            return null;
        }
        holder.checkBox.setChecked(member.isChecked);
        holder.titleView.setText(member.userName);

        holder.checkBox.setOnClickListener(new MemberClickListener(groupPosition, childPosition));

        return convertView;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // When this adapter is registered as the group click listener, returning true consumes the
        // click. For app type 2 the group then never expands or collapses on tap.
        if (App.getAppType() == 2) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        // Child clicks are consumed here; selection changes only through the member checkbox
        // listener.
        return true;
    }

    class GroupViewHolder {
        LinearLayout layout;
        CheckBox checkBox;
        TextView titleView;
        TextView numView;
        ImageView arrowView;
    }

    class MemberViewHolder {
        CheckBox checkBox;
        TextView titleView;
    }

    /**
     * Every refresh also notifies changeListener, including those from setRanges and from both
     * checkbox listeners.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (changeListener != null) {
            changeListener.onDataChanged();
        }
    }

    public void setOnRangeChangeListener(OnRangeChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public interface OnRangeChangeListener {
        public void onDataChanged();
    }

    class GroupClickListener implements View.OnClickListener {

        private int groupIndex;

        public GroupClickListener(int groupIndex) {
            this.groupIndex = groupIndex;
        }

        @Override
        public void onClick(View v) {
            Range range = ranges.get(groupIndex);
            // toggle() returns the group's new state, which is copied onto every member in
            // getShowData().
            boolean checked = range.toggle();
            List<Member> showData = range.getShowData();
            for (int i = 0; i < showData.size(); i++) {
                Member member = showData.get(i);
                member.isChecked = checked;
            }
            notifyDataSetChanged();
        }
    }

    class MemberClickListener implements View.OnClickListener {

        private int groupIndex;
        private int memberIndex;

        public MemberClickListener(int groupIndex, int memberIndex) {
            this.groupIndex = groupIndex;
            this.memberIndex = memberIndex;
        }

        @Override
        public void onClick(View v) {
            Range range = ranges.get(groupIndex);
            // The member flag flips first. The group then counts as checked if any shown member is
            // checked: unchecking one of two checked members leaves the group checked.
            boolean checked = range.getMember(memberIndex).toggle();
            List<Member> showData = range.getShowData();
            boolean isChecked = false;
            for (int i = 0; i < showData.size(); i++) {
                Member member = showData.get(i);
                if (member.isChecked) {
                    isChecked = true;
                }
            }
            if (checked) {
                range.checkedNum++;
            } else {
                range.checkedNum--;
            }
            range.isChecked = isChecked;
            notifyDataSetChanged();
        }
    }
}
