package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.widget.InternalGridView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.frg.CartoonListFrg;
import net.torritra.wisdomtree.core.frg.LearnInfoAVFrg;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.net.bean.BabyLookResult.DataInfo;
import net.torritra.wisdomtree.net.bean.BabyLookResult.ResultInfo;
import net.torritra.wisdomtree.net.bean.CategoryBean;

/**
 * Outer list adapter where each section holds a title, a "more" link and an inner grid of cartoon
 * categories.
 */
public class BabyLookAdapter extends BaseAdapter
{
	private ArrayList<ResultInfo> looks = null;
	private Context context;
	
	public BabyLookAdapter(Context context) {
		this.context = context;
	}

	/**
	 * @param looks the looks to set
	 */
	public void setLooks(ArrayList<ResultInfo> looks) {
		this.looks = looks;
	}

	@Override
	public int getCount() {
		return ListUtils.size(looks);
	}

	public Object getItem(int i) {
		return getLook(i);
	}

	public ResultInfo getLook(int index) {
		return looks.get(index);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LookViewHolder holder;
		if (convertView == null) {
			holder = new LookViewHolder();
			convertView = View.inflate(context, R.layout.item_baby_looks_item, null);
			holder.bottomTierView = (TextView) convertView.findViewById(R.id.tv_bottom_tier);
			holder.moreLayout = (LinearLayout) convertView.findViewById(R.id.ll_more_layout);
			holder.typeView = (TextView) convertView.findViewById(R.id.tv_cartoon_type);
			holder.gridView = (InternalGridView) convertView.findViewById(R.id.ig_cartoon_list);
			convertView.setTag(holder);
		} else {
			holder = (LookViewHolder) convertView.getTag();
		}
		
		final ResultInfo info = looks.get(position);
		// Only the last row shows the bottom view.
		if (position == getCount() - 1) {
			holder.bottomTierView.setVisibility(View.VISIBLE);
		} else {
			holder.bottomTierView.setVisibility(View.GONE);
		}
		
		boolean isEquals = TextUtils.equals(info.cat_name, "");

		holder.typeView.setText(isEquals ? "" : info.cat_name);
		// The "more" link shows only when a section has more than 4 items; cat_count 4 or less
		// hides it.
		if (info.cat_count <= 4) {
			holder.moreLayout.setVisibility(View.GONE);
		} else {
			holder.moreLayout.setVisibility(View.VISIBLE);
		}
		holder.moreLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				BundleParamsBean rankBBParam = new BundleParamsBean();
				rankBBParam.addParam("cat_name", info.cat_name);
				rankBBParam.addParam("parent_id", info.parent_id); 
				ActivityNavigator.startActivityWithParams(context, CartoonListFrg.class, rankBBParam);
			}
		});

		// A new inner adapter and click listener are made on every bind, so the grid always
		// reflects this row's info.data.
		final CartoonListAdapter cartoonAdapter= new CartoonListAdapter(context);
		cartoonAdapter.setCartoons(info.data);
		holder.gridView.setAdapter(cartoonAdapter);
		holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parentView, View itemView, int itemPosition, long itemId) {
				openCategory(cartoonAdapter.getItem(itemPosition));
			}
		});

		return convertView;
	}
	
	/**
	 * Copies the clicked entry into a CategoryBean and opens the detail screen, then logs the
	 * click with the cat_id.
	 */
	private void openCategory(DataInfo catInfo) {
		CategoryBean category = new CategoryBean();
		// The string cat_id and parent_id must parse as ints, or Integer.parseInt throws
		// NumberFormatException.
		category.cat_id = Integer.parseInt(catInfo.cat_id);
		category.cat_name = catInfo.cat_name;
		category.cat_desc = catInfo.cat_desc;
		category.cat_img = catInfo.cat_img;
		category.parent_id = Integer.parseInt(catInfo.parent_id);
		BundleParamsBean params = new BundleParamsBean();
		params.addParam("jsonStr", category);
		ActivityNavigator.startActivityWithParams(context, LearnInfoAVFrg.class, params);
		TabStatManager.getInstance().logEventWithLabel("JZ_ChengZhang_BBKK_ZhuanJi", "click", catInfo.cat_id);
	}
	
	class LookViewHolder {
		private TextView bottomTierView;
		private LinearLayout moreLayout;
		private TextView typeView;
		private InternalGridView gridView;
	}
}
