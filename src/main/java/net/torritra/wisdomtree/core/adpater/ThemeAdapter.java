package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.view.MyExpandableListView;
import net.torritra.wisdomtree.net.bean.ThemeResult;

/**
 * 	描述：主题活动适配器
 */
public class ThemeAdapter extends BaseExpandableListAdapter implements MyExpandableListView.PinnedHeaderListener
{
	/**
	 * Two-level list of themes; groups and children are parallel lists, children.get(i) holding
	 * the themes of groups.get(i).
	 */
	private Context context;
	private ArrayList<String> groups;
	private ArrayList<ArrayList<ThemeResult.Theme>> children;

	public ThemeAdapter(Context context)
	{
		this.context = context;
	}

	public void setGroups(ArrayList<String> groups)
	{
		this.groups = groups;
	}

	public void setChildren(ArrayList<ArrayList<ThemeResult.Theme>> children)
	{
		this.children = children;
	}

	public int getGroupCount()
	{
		return ListUtils.size(groups);
	}

	public int getChildrenCount(int groupPosition)
	{
		// Throws if children is null or shorter than groups, so setChildren must be called with
		// one entry per group.
		return ListUtils.size(children.get(groupPosition));
	}

	/* (non-Javadoc)
	* @see android.widget.ExpandableListAdapter#getGroup(int)
	*/
	@Override
	public Object getGroup(int groupPosition)
	{
		return getGroupName(groupPosition);
	}

	/* (non-Javadoc)
	* @see android.widget.ExpandableListAdapter#getChild(int, int)
	*/
	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return getChildTheme(groupPosition, childPosition);
	}

	public String getGroupName(int groupPosition)
	{
		return groups.get(groupPosition);
	}

	public ThemeResult.Theme getChildTheme(int groupPosition, int childPosition)
	{
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		// Child ids repeat across groups; together with hasStableIds false this stays consistent.
		return childPosition;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		if (convertView == null)
			convertView = View.inflate(context, R.layout.item_theme_group, null);

		TextView tv = (TextView)convertView.findViewById(R.id.tv_group_name);
		tv.setText(groups.get(groupPosition));

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		ThemeViewHolder viewHolder;
		if (convertView == null)
		{
			viewHolder = new ThemeViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_theme_activisies, null);
			viewHolder.keyword = (TextView)convertView.findViewById(R.id.theme_name_tv);
			viewHolder.linear = (LinearLayout)convertView.findViewById(R.id.theme_linear);
			viewHolder.time = (TextView)convertView.findViewById(R.id.theme_time_tv);
			viewHolder.people = (TextView)convertView.findViewById(R.id.theme_people_tv);
			viewHolder.divider = convertView.findViewById(R.id.v_theme_line);
			viewHolder.people = (TextView)convertView.findViewById(R.id.theme_people_tv);

			// Role 1 views get the flower, flag and free-text views; other roles never set them,
			// so every use below must stay behind the same role check.
			if (App.getAppType() == 1)
			{
				viewHolder.flowerIcon = (ImageView)convertView.findViewById(R.id.theme_flower_img);
				viewHolder.flagIcon = (ImageView)convertView.findViewById(R.id.theme_flag_img);
				viewHolder.freeText = (TextView)convertView.findViewById(R.id.theme_tv);
			}
			else
			{
				// Visibility set here is overwritten later for people, so only linear stays hidden
				// for other roles.
				viewHolder.people.setVisibility(View.GONE);
				viewHolder.linear.setVisibility(View.GONE);
			}

			convertView.setTag(viewHolder);
		}
		else
			viewHolder = (ThemeViewHolder)convertView.getTag();

		ThemeResult.Theme theme = getChildTheme(groupPosition, childPosition);
		viewHolder.keyword.setText(theme.keyword);

		// Formatted before the empty check; null times pass through as "null" but are then
		// discarded.
		String timeText = String.format(context.getString(R.string.theme_time), theme.start_time, theme.end_time);
		if (TextUtils.isEmpty(theme.start_time) || TextUtils.isEmpty(theme.end_time))
			viewHolder.time.setText("");
		else
			viewHolder.time.setText(timeText);

		if (App.getAppType() == 1)
		{
			// Every case sets all three views, so recycled rows never keep a stale icon.
			switch (theme.can_join)
			{
				case 1:             // 只能鲜花
					viewHolder.flowerIcon.setVisibility(View.VISIBLE);
					viewHolder.flagIcon.setVisibility(View.GONE);
					viewHolder.freeText.setVisibility(View.GONE);
					break;

				case 2:             // 只能锦旗
					viewHolder.flowerIcon.setVisibility(View.GONE);
					viewHolder.flagIcon.setVisibility(View.VISIBLE);
					viewHolder.freeText.setVisibility(View.GONE);
					break;

				case 3:
					viewHolder.flowerIcon.setVisibility(View.GONE);
					viewHolder.flagIcon.setVisibility(View.GONE);
					viewHolder.freeText.setVisibility(View.VISIBLE);
					viewHolder.freeText.setText("免费");
					viewHolder.freeText.setTextColor(context.getResources().getColor(R.color.color_28d19d));
					break;

				// freeText is made visible without new text, so it shows whatever text the
				// recycled view last had.
				case 4:
					viewHolder.flowerIcon.setVisibility(View.VISIBLE);
					viewHolder.flagIcon.setVisibility(View.VISIBLE);
					viewHolder.freeText.setVisibility(View.VISIBLE);
					viewHolder.freeText.setTextColor(context.getResources().getColor(R.color.color_cccccc));
					break;

				default:
					viewHolder.flowerIcon.setVisibility(View.GONE);
					viewHolder.flagIcon.setVisibility(View.GONE);
					viewHolder.freeText.setVisibility(View.GONE);
					break;
			}
		}

		// 已参与0人，则不显示
		if (theme.people < 1)
			viewHolder.people.setVisibility(View.INVISIBLE);
		else
		{
			viewHolder.people.setVisibility(View.VISIBLE);
			viewHolder.people.setText(context.getString(R.string.theme_people, theme.people));
		}

		// 最后一项隐藏横线
		if (childPosition == getChildrenCount(groupPosition) - 1)
			viewHolder.divider.setVisibility(View.GONE);
		else
			viewHolder.divider.setVisibility(View.VISIBLE);

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	/**
	 * Returns 0 with no group or no child, 2 on a group's last child, otherwise 1.
	 */
	@Override
	public int getPinnedHeaderState(int groupPosition, int childPosition)
	{
		if (groupPosition == -1)
			return 0;

		if (childPosition == getChildrenCount(groupPosition) - 1)
			return 2;

		return (childPosition != -1) ? 1 : 0;
	}

	@Override
	public int getHeaderCount(int groupPosition)
	{
		return 0;
	}

	@Override
	public void onHeaderClick(int groupPosition, int childPosition)
	{

	}

	/**
	 * Reads tv_group_name, so the pinned header view must use the group layout's id.
	 */
	@Override
	public void configurePinnedHeader(View headerView, int groupPosition, int childPosition, int alpha)
	{
		TextView tv = (TextView)headerView.findViewById(R.id.tv_group_name);
		tv.setText(getGroupName(groupPosition));
		tv.setVisibility(View.VISIBLE);
	}

	public class ThemeViewHolder
	{
		public TextView keyword;
		public TextView time;
		public TextView people;
		public TextView freeText;
		public LinearLayout linear;
		public ImageView flowerIcon;
		public ImageView flagIcon;
		public View divider;
	}
}
