package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.CollectListResult.CollectData.CollectInfo;

/**
 * Adapter for a list of saved items. Each row has a right-side view that reports its position to
 * the listener.
 */
public class CollectListAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<CollectInfo> items;
	private CollectItemListener listener;

	public CollectListAdapter(Context context, CollectItemListener listener)
	{
		super();
		this.context = context;
		this.listener = listener;
	}

	/**
	 * setItems and addItems do not refresh the list. The caller must call notifyDataSetChanged.
	 * addItems throws if passed null.
	 */
	public void setItems(ArrayList<CollectInfo> items)
	{
		this.items = items;
	}

	public void addItems(ArrayList<CollectInfo> items)
	{
		if (this.items == null)
		{
			this.items = new ArrayList<CollectInfo>();
		}
		this.items.addAll(items);
	}

	/**
	 * Throws if items is null or the position is out of range. The list is refreshed straight
	 * away.
	 */
	public void removeItem(int position)
	{
		items.remove(position);
		notifyDataSetChanged();
	}

	public ArrayList<CollectInfo> getItems()
	{
		return items;
	}

	@Override
	public int getCount()
	{
		return ListUtils.size(items);
	}

	public CollectInfo getItemAt(int position)
	{
		return items.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int arg0)
	{
		// Every row returns the same id, 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		CollectViewHolder holder;
		if (convertView == null)
		{
			holder = new CollectViewHolder();
			convertView = View.inflate(context, R.layout.item_ge_my_favorites, null);
			holder.picView = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
			holder.rightView = convertView.findViewById(R.id.item_right);
			// The width of 150 is in raw pixels, not dp, so the right view's size changes with
			// screen density.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(150, LinearLayout.LayoutParams.MATCH_PARENT);
			holder.rightView.setLayoutParams(layoutParams);
			
			convertView.setTag(holder);
		} else {
			holder = (CollectViewHolder) convertView.getTag();
		}

		CollectInfo collectInfo = getItemAt(position);
		ImageLoaderUtil.displayImage(holder.picView, collectInfo.picUrl,
				ImageOptionsFactory.getInstance().getResourceOptions(
						R.drawable.default_small_ugc));

		holder.titleView.setText(collectInfo.title);

		String sourceFrom = collectInfo.sourceFrom;
		holder.contentView.setText(sourceFrom);

		// The listener is re-attached on each bind so that it captures the current position and
		// not the recycled row's old one.
		holder.rightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemRightClick(position);
				}
			}
		});
		return convertView;
	}
	
	public class CollectViewHolder
	{
		ImageView picView;
		TextView titleView;
		TextView contentView;
		View rightView;
	}
	
	public interface CollectItemListener
	{
		public void onItemRightClick(int position);
	}
}
