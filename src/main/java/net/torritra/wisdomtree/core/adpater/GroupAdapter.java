package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.torritra.widget.InternalListView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.callback.RefreshListener;
import net.torritra.wisdomtree.net.bean.RangeListResult.Items;

/**
 * 二级列表（大标题）
 */
public class GroupAdapter extends BaseAdapter implements RefreshListener {

	private Context context;
	private SelectionListener listener;				// 全选回调
	private ArrayList<Items> groups;				//标题集合
	private Map<Integer, Integer> selectedMap;		// 标记点击大标题选中状态的标记
	private int expandedPosition = -1;				// 展开的列表
	private boolean pendingSelect = false;
	private boolean pendingDeselect = false;
	private boolean expandedFlag = false;
	private boolean collapsedFlag = true;
	private int collapsedPosition = 1;
	
	public GroupAdapter(Context context, SelectionListener listener) {
		this.context = context;
		this.listener = listener;
		groups = new ArrayList<Items>();
		selectedMap = new HashMap<Integer, Integer>();
	}

	public void setGroups(ArrayList<Items> groupList) {
		if (groupList == null){
			groups = new ArrayList<Items>();
		}else{
			groups = groupList;
		}
		notifyDataSetChanged();
	}
	
	public interface SelectionListener {
		void onAllSelected(boolean isSelectAll); 
		void onLastGroupChanged(boolean isLastGroup);
	}
	
	/**
	 * 设置大标题选中状态
	 * @param params
	 */
	public void toggleGroupSelect(int params) {
		// The map holds a key only while the group is selected; the stored value is never read, so
		// presence alone marks the state.
		if (selectedMap.get(params) != null) {
			selectedMap.remove(params);
			groups.get(params).big_title.isselect = false;
		} else {
			selectedMap.put(params, 100);
			groups.get(params).big_title.isselect = true;
		}

		// Assumes at least two groups; with fewer, groups.get(1) throws. The first group takes
		// precedence, so the callback reports true only when the second group alone is selected.
		if(groups.get(0).big_title.isselect){//第一个选中
			listener.onAllSelected(false);
		}else if(groups.get(1).big_title.isselect){//第二个选中
			listener.onAllSelected(true);
		}else{//都没选中
			listener.onAllSelected(false);
		}

		
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return groups.size();
	}
	
	public Object getItem(int position) {
		return groups.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private class ViewHolder {
		CheckBox checkBox;			
		ImageView arrow;
		TextView title;
		InternalListView childList;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_sm_choose_group, null);
			holder = new ViewHolder();
			holder.arrow = (ImageView) convertView.findViewById(R.id.iv_spend);
			holder.title = (TextView) convertView.findViewById(R.id.tv_spend);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_spend_group);
			holder.childList = (InternalListView) convertView.findViewById(R.id.lv_child);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.checkBox.setTag(R.id.cb_spend_group, position);	// 每次绑定都设置好tag
		final Items group = groups.get(position);
		final SpendChooseAdapter childAdapter = new SpendChooseAdapter(context,GroupAdapter.this);
		holder.childList.setAdapter(childAdapter);
		childAdapter.setChildren(group.list);
		
		holder.childList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> l, View v, int child, long id) {
				// Row 0 and row 1 are treated as the two exclusive groups; tapping a child in one
				// clears all children of the other before toggling.
				if(position==0){//支出是第一个
					for (int i = 0; i < groups.get(1).list.size(); i++) {
						groups.get(1).list.get(i).isselect = false;
					}
				}else{//收入是第二个
					for (int i = 0; i < groups.get(0).list.size(); i++) {
						groups.get(0).list.get(i).isselect = false;
					}
				}
				
				childAdapter.toggleSelection(position, child, false);
			}
		});
		
		boolean tag = false;
		for(int  i=0;i<groups.get(position).list.size();i++){
			if(!groups.get(position).list.get(i).isselect){
				tag = true;
				// At least one child is unselected, so the group checkbox shows unchecked; an
				// empty child list leaves tag false, so an empty group shows checked.
				break;
			}
		}
		holder.checkBox.setOnCheckedChangeListener(null);
		if(tag){
			holder.checkBox.setChecked(false);
		}else{
			holder.checkBox.setChecked(true);
		}

		
		// The tag is set on every bind, so it holds the position being bound now.
		final int pos = (Integer) holder.checkBox.getTag(R.id.cb_spend_group);// 初始化时给
		holder.checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				int point = pos;
				// Checking a group clears every child in both groups first, so only the group that
				// was checked ends up with selections.
				if (isChecked) {
					//先把所有选中的移除掉
					if(pos==0){//支出
						//先把收入的给移除
						for (int i = 0; i < groups.get(1).list.size(); i++) {
							groups.get(1).list.get(i).isselect = false;
						}
					}else {//收入
						//先把支出的给移除
						for (int i = 0; i < groups.get(0).list.size(); i++) {
							groups.get(0).list.get(i).isselect = false;
						}
					}

					//把自己选中的先移除掉
					for (int i = 0; i <groups.get(pos).list.size(); i++) {
						groups.get(pos).list.get(i).isselect = false;
					}
					if (!groups.get(pos).big_title.isselect) {
						
						for (int i = 0; i < groups.get(pos).list.size(); i++) {
							// Each child is toggled through the child adapter, which also receives
							// this adapter as its refresh callback.
							childAdapter.toggleSelection(pos, i, false);
						}
						
						toggleGroupSelect(pos);
					}
					
				} else {
					// 之前是全部选中，这里取消全选
					if (selectedMap.containsKey(point)) {
						// 当自己总得有一个被选中
						boolean tag = false;
						for(int i =0; i < groups.get(pos).list.size();i++){
							if(groups.get(pos).list.get(i).isselect){
								tag = true;
								break;
							}
						}
						
						if(tag){// 存在选中的状态，选中的状态只能是一个，如果前面每个都是true,就把自己给移除掉
							boolean flag = false;
							for(int i=0; i < groups.get(pos).list.size(); i++){
								//存在false,改变状态，
								if(!groups.get(pos).list.get(i).isselect){
									flag = true;
									break;
								}
							}
							
							// Children are cleared only when every one of them was selected; a
							// partial selection is kept.
							if(!flag){
								for(int i=0; i < groups.get(pos).list.size(); i++){
									groups.get(pos).list.get(i).isselect = false;
								}
							}
							
						}else{//没选中
							for (int i = 0; i < groups.get(pos).list.size(); i++) {
								groups.get(pos).list.get(i).isselect = false;
							}
						}
						
						toggleGroupSelect(pos);
					}
				}
			
			}
		});
		
		
		
		// Runs on every bind, so the listener is told on each row draw whether every child of the
		// second group is selected; an empty second group counts as all selected.
		boolean tagsec = false;
		for(int  i=0;i<groups.get(1).list.size();i++){
			if(!groups.get(1).list.get(i).isselect){
				tagsec = true;
				break;
			}
		}
		if(tagsec){
			listener.onAllSelected(false);
		}else{
			listener.onAllSelected(true);
		}
		
		if (group.big_title.isExpand) {
			holder.arrow.setImageResource(R.drawable.icon_recipe_range_droplist);
			holder.childList.setVisibility(View.VISIBLE);
		} else {
			holder.arrow.setImageResource(R.drawable.icon_recipe_range_expend);
			holder.childList.setVisibility(View.GONE);
		}
		
		holder.title.setText(group.big_title.title);
		
		// Reports true whenever the last row is bound, so the value reflects the most recently
		// drawn row, not scroll position.
		if (position == groups.size() - 1) {
			listener.onLastGroupChanged(true);
		} else {
			listener.onLastGroupChanged(false);
		}
		
		return convertView;
	}

	/**
	 * Mutates the group's own isExpand flag, so expansion state lives in the data and survives
	 * view recycling.
	 */
	public void expandGroup(int groupPosition, boolean isExpandableListView) {
		expandedPosition = groupPosition;
		expandedFlag = isExpandableListView;
		groups.get(groupPosition).big_title.isExpand = true;
		notifyDataSetChanged();
	}
	
	public void collapseGroup(int groupPosition, boolean isExpandableListView) {
		collapsedPosition = groupPosition;
		collapsedFlag = isExpandableListView;
		groups.get(groupPosition).big_title.isExpand = false;
		notifyDataSetChanged();
	}
	
	@Override
	public void onRefresh() {
		notifyDataSetChanged();
	}
}
