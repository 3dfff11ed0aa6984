package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.RelationListBean;

/**
 * List of relation choices, each shown as an icon and a name.
 */
public class RelationListAdapter extends BaseAdapter {
	
	public List<RelationListBean> relations = new ArrayList<>();
	public Context context;

    public RelationListAdapter(Context context){
    	this.context=context;
    }

	/**
	 * 设置关系列表
	 */
	public void setRelations(List<RelationListBean> relations) {
		this.relations = relations;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return relations.size();
	}

	@Override
	public Object getItem(int position) {
		return relations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelationViewHolder holder;
		if (convertView == null) {
			holder = new RelationViewHolder();
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.relation_list_item, null);
			holder.iconView = (ImageView)convertView.findViewById(R.id.img_item_relation);
			holder.labelView = (TextView)convertView.findViewById(R.id.tv_item_relation);
			convertView.setTag(holder);
		} else {
			holder = (RelationViewHolder) convertView.getTag();
		}
		// getView is only called within getCount, so this check only guards against a list changed
		// between the two calls.
		if (relations != null && relations.size() > 0) {
			RelationListBean bean = relations.get(position);
			// bean.icon is used as a drawable resource id, so it must be a valid id.
			holder.iconView.setImageResource(bean.icon);
			holder.labelView.setText(bean.name);
		}
		return convertView;
	}
	
	public class RelationViewHolder {
		//图标
		public ImageView iconView;
		//关系名称
		public TextView labelView;
	}
}
