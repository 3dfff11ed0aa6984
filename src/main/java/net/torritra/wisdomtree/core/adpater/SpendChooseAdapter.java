package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.callback.RefreshListener;
import net.torritra.wisdomtree.net.bean.RangeListResult;

public class SpendChooseAdapter extends BaseAdapter {

	private ArrayList<RangeListResult.Child> children;
	private Context context;
	private RefreshListener callback;
	/**
	 * Keys are one-entry maps of parentPosition to itemsPosition. HashMap equality compares
	 * content, so a new map with the same pair finds or removes an existing key. The value 100
	 * only marks that the key is present.
	 */
	private Map<Map<Integer, Integer>, Integer> selectionMap;

	public SpendChooseAdapter(Context context, RefreshListener callback) {
		this.context = context;
		this.callback = callback;
		children = new ArrayList<RangeListResult.Child>();
		selectionMap = new HashMap<Map<Integer, Integer>, Integer>();
	}

	public void setChildren(ArrayList<RangeListResult.Child> children) {
		// A null list is replaced with an empty one, so getCount and getView can call
		// children.size() without a null check.
		if (children == null) {
			this.children = new ArrayList<RangeListResult.Child>();
		} else {
			this.children = children;
		}

		notifyDataSetChanged();
	}

	/**
	 * 对点击的条目state取反
	 * 
	 */
	public void toggleSelection(int parentPosition, int itemsPosition,
			boolean isMultiChooser) {

		Map<Integer, Integer> itemsPositionMap = new HashMap<Integer, Integer>();
		itemsPositionMap.put(parentPosition, itemsPosition);
		if (children.get(itemsPosition).isselect) {
			children.get(itemsPosition).isselect = false;
			selectionMap.remove(itemsPositionMap);
		} else {
			children.get(itemsPosition).isselect = true;
			selectionMap.put(itemsPositionMap, 100);
		}

		callback.onRefresh();
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		return children.size();
	}

	@Override
	public Object getItem(int position) {
		return children.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			View convert = LayoutInflater.from(context).inflate(
					R.layout.item_sm_choose_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convert.findViewById(R.id.tv_spend);
			holder.checkBox = (CheckBox) convert.findViewById(R.id.cb_spend);
			holder.line = convert.findViewById(R.id.bottom_line);
			convertView = convert;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final RangeListResult.Child child = children.get(position);
		// 设置 条目布局
		holder.title.setText(child.class_name);
		boolean isChecked = child.isselect;
		if (isChecked) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		// 设置分割线
		if (position == (children.size() - 1)) {
			holder.line.setVisibility(View.GONE);
		} else {
			holder.line.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	private class ViewHolder {
		/**
		 * //条目值
		 */
		TextView title;
		CheckBox checkBox;
		View line;
	}
}
