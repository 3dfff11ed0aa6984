package net.torritra.wisdomtree.core.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.im.bean.IMUserInfo;
import net.torritra.wisdomtree.core.im.bean.PersonnelListResult;
import net.torritra.wisdomtree.core.im.bean.PersonnelListResult.ClassInfo;

/**
 * Expandable list with one group per class and one child per user. A member's isChecked is 0
 * unchecked, 1 checked or 2 not operable. A group's isChecked is 0 none, 1 all or 2 partial.
 */
public class PersonnelListAdapter extends BaseExpandableListAdapter implements
        OnChildClickListener, OnGroupClickListener {

	public interface OnCheckChangeListener{
		
		public void onItemCheckChanged(int parentIndex, int childIndex, boolean isChecked);
	}

	
	/**
	 * Mode 1 skips clicks on members in state 2 and leaves them out of a group's "all checked"
	 * count. Any other value counts them.
	 */
	private int selectMode = 0;
	private List<PersonnelListResult.ClassInfo> classes;

	private Context context;

	private OnCheckChangeListener checkListener;

	public PersonnelListAdapter(Context context) {
		this.context = context;

	}


	class GroupViewHolder {
		ImageView checkIcon;
		TextView titleView;
		TextView numView;
		ImageView arrowIcon;
		LinearLayout container;
	}

	class ChildViewHolder {

		ImageView checkIcon;
		TextView name;
		LinearLayout container;
	}

	public void setCheckListener(
			PersonnelListAdapter.OnCheckChangeListener checkListener) {
		this.checkListener = checkListener;
	}

	/**
	 * Keeps the caller's list rather than a copy, so check changes are written into the caller's
	 * ClassInfo and IMUserInfo objects.
	 */
	public void setData(List<PersonnelListResult.ClassInfo> classes,
			 int mode) {
		this.selectMode = mode;
		this.classes = classes;

		notifyDataSetChanged();
	}

	public List<PersonnelListResult.ClassInfo> getData() {
		return classes;
	}

	@Override
	public int getGroupCount() {
		return classes != null ? classes.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every class must have a non-null users list, or counting and binding throw.
		return classes != null ? classes.get(groupPosition).users.size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return classes.get(groupPosition);
	}


	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return classes.get(groupPosition).users.get(childPosition);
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
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_class_group, null);
			holder = new GroupViewHolder();
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.range_class);
			holder.checkIcon = (ImageView) convertView
					.findViewById(R.id.iv_chacked);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.range_class_title);
			holder.numView = (TextView) convertView
					.findViewById(R.id.range_class_num);
			holder.arrowIcon = (ImageView) convertView
					.findViewById(R.id.range_class_arrow);

			convertView.setTag(holder);

		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		ClassInfo info = (ClassInfo) getGroup(groupPosition);
		// checked 0:未勾选，1:全勾选，2:部分勾选
		if (info == null) {
			return null;
		}
		// The counts are rebuilt on every bind. checkedNum counts any nonzero state, so disabled
		// members count as checked: states 1, 2, 0 show 2 of 3.
		info.totalNum = info.users.size();
		info.checkedNum = 0;
		for (int i = 0; i < info.users.size(); i++) {
			if (info.users.get(i).isChecked != 0) {
				info.checkedNum++;
			}
		}

		holder.titleView.setText(info.className);

		// The icon follows the group state stored by refreshCheckStates, not the count worked out
		// just above.
		if (info.isChecked == 1) {
			// 全部选中
			holder.checkIcon.setImageResource(R.drawable.icon_member_agree);
		} else if (info.isChecked == 2) {
			// 部分选中
			holder.checkIcon.setImageResource(R.drawable.icon_not_fully_selected);
		} else {
			// 全部未选中
			holder.checkIcon.setImageResource(R.drawable.icon_member_not_agree);
		}
		holder.numView.setText(String.format(
				context.getString(R.string.format_checked_num), info.checkedNum,
				info.totalNum));

		if (isExpanded) {
			holder.arrowIcon.setImageResource(R.drawable.icon_recipe_range_expend);
		} else {
			holder.arrowIcon.setImageResource(R.drawable.icon_recipe_range_droplist);
		}

		// A new listener is set on each bind so a recycled view acts on its current group
		// position.
		holder.checkIcon.setOnClickListener(new GroupCheckListener(groupPosition));

		return convertView;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {

		// Returning false leaves expand and collapse to the ExpandableListView.
		return false;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_presonnel_info,
					null);
			holder = new ChildViewHolder();
			holder.checkIcon = (ImageView) convertView
					.findViewById(R.id.range_member_check);
			holder.name = (TextView) convertView
					.findViewById(R.id.range_member_title);
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.range_member);
			convertView.setTag(holder);

		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		IMUserInfo info = (IMUserInfo) getChild(groupPosition,
				childPosition);

		if (info == null) {
			return null;
		}
		holder.name.setText(info.userName);

		if (info.isChecked == 1) {
			// 已选中
			holder.checkIcon.setImageResource(R.drawable.icon_member_agree);
		} else if (info.isChecked == 2) {
			// 不可操作
			holder.checkIcon.setImageResource(R.drawable.icon_checkbox_disable);
		} else {
			// 未选中
			holder.checkIcon.setImageResource(R.drawable.icon_member_not_agree);
		}
		holder.container.setOnClickListener(new ChildCheckListener(groupPosition,childPosition));

		return convertView;
	}

	class GroupCheckListener implements OnClickListener {
		private int groupPosition;

		public GroupCheckListener(int groupPosition) {
			this.groupPosition = groupPosition;
		}

		@Override
		public void onClick(View v) {
			int isChecked;
			// A partial group (2) counts as checked here, so clicking it clears the whole group.
			if (classes.get(groupPosition).isChecked == 0) {
				// 选中全部
				isChecked = 1;
			} else {
				// 取消选中全部
				isChecked = 0;
			}

			classes.get(groupPosition).isChecked = isChecked;

			// 更新该组所有成员的勾选状态
			ClassInfo classInfo = classes.get(groupPosition);

			for (int i = 0; i < classInfo.users.size(); i++) {
				// Matching is by userId across all classes, so a user listed in several classes
				// changes everywhere. The callback still fires for members in state 2, which
				// updateMemberChecked leaves unchanged.
				updateMemberChecked(classes.get(groupPosition).users.get(i).userId, isChecked);

				if(isChecked == 0){
					if(checkListener!=null){
						checkListener.onItemCheckChanged(groupPosition, i, false);
					}
				}else if(isChecked == 1){
					if(checkListener!=null){
						checkListener.onItemCheckChanged(groupPosition, i, true);
					}
				}

			}

			// Every group is recomputed because a shared user may have changed other groups.
			refreshCheckStates();
			notifyDataSetChanged();

		}

	}

	class ChildCheckListener implements OnClickListener {

		private int groupPosition;
		private int childPosition;

		public ChildCheckListener(int groupPosition, int childPosition) {
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
		}

		@Override
		public void onClick(View v) {

			IMUserInfo child = classes.get(groupPosition).users.get(
					childPosition);
			// 模式1下不可操作的成员不响应点击
			if (selectMode == 1 && child.isChecked==2) {
				return;
			}
			int isChecked = 0;
			if (child.isChecked == 0) {
				// 选中该成员
				isChecked = 1;
				if(checkListener!=null){
					checkListener.onItemCheckChanged(groupPosition, childPosition, true);
				}
			} else {
				// 取消选中该成员
				isChecked = 0;
				if(checkListener!=null){
					checkListener.onItemCheckChanged(groupPosition, childPosition, false);
				}
			}

			updateMemberChecked(child.userId, isChecked);

			ClassInfo classInfo = classes.get(groupPosition);

			refreshCheckStates();
			notifyDataSetChanged();
		}

	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		return false;
	}

	/**
	 * Only members in state 0 or 1 change; state 2 stays fixed whatever is passed in.
	 */
	public void updateMemberChecked(int memberId, int checked) {
		for (int i = 0; i < classes.size(); i++) {
			ClassInfo info = classes.get(i);
			for (int j = 0; j < info.users.size(); j++) {
				if (info.users.get(j).userId == memberId) {
					// 只更新未选中或已选中的成员，不可操作的成员保持不变
					if (info.users.get(j).isChecked == 0
							|| info.users.get(j).isChecked == 1) {
						classes.get(i).users.get(j).isChecked = checked;
					}
				}
			}

		}

	}

	/**
	 * 刷新所有分组选中状态，依赖于成员状态
	 */
	public void refreshCheckStates(){
		for (int i = 0; i < classes.size(); i++) {
			ClassInfo info = classes.get(i);

			int checkedNum = 0;
			int disableCheckedNum = 0;
			for (int j = 0; j < info.users.size(); j++) {

				if(info.users.get(j).isChecked == 1){
					checkedNum++;
				}

				if(info.users.get(j).isChecked == 2){
					disableCheckedNum++;
				}

			}

			// Example: 5 users, 2 disabled, 3 checked. Mode 1 gives 1 because 3 == 5 - 2; other
			// modes give 2. An empty group gives 0.
			if(selectMode == 1){
				// 模式1下不可操作的成员不计入全选
				if(checkedNum == 0){
					classes.get(i).isChecked = 0;
				}else if(checkedNum == info.users.size() - disableCheckedNum){
					classes.get(i).isChecked = 1;
				}else{
					classes.get(i).isChecked = 2;
				}

			}else{
				if(checkedNum == 0){
					classes.get(i).isChecked = 0;
				}else if(checkedNum == info.users.size()){
					classes.get(i).isChecked = 1;
				}else{
					classes.get(i).isChecked = 2;
				}
			}

		}
	}

	public List<PersonnelListResult.ClassInfo> getClasses() {
		return classes;
	}


}
