package net.torritra.wisdomtree.schoolmaster.zhifubaofee.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.zfb.ZfbMasterPayChildDetailResult;

/**
 * Adapter for a child's fee detail list; the first row shows a fee set separately and the last row
 * is highlighted.
 */
public class ZfbMasterPayChildDetailAdapter extends BaseAdapter {
	private final Context context;
	ArrayList<ZfbMasterPayChildDetailResult.ZfbMasterPayChildDetailItem> items;
	private String firstFee;

	public ZfbMasterPayChildDetailAdapter(Context context) {
		this.context = context;
	}

	/**
	 * getView indexes items directly, so it must be set before the list is shown; getCount treats
	 * null as empty.
	 */
	public void setItems(ArrayList<ZfbMasterPayChildDetailResult.ZfbMasterPayChildDetailItem> items) {
		this.items = items;
	}

	public void setFirstFee(String firstFee) {
		this.firstFee = firstFee;
	}

	@Override
	public int getCount() {
		return ListUtils.size(items);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			// Inflated with a null parent, so the root layout params of the item layout are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_paytuitionfee_detail, null);
			holder.nameView = (TextView) convertView.findViewById(com.torritra.wisdomtreebroomall.R.id.tv_name);
			holder.feeView = (TextView) convertView.findViewById(R.id.tv_fee);
			holder.rowLayout = (LinearLayout) convertView.findViewById(com.torritra.wisdomtreebroomall.R.id.ll);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ZfbMasterPayChildDetailResult.ZfbMasterPayChildDetailItem item = items.get(position);

		// With an empty name the text is left unchanged, so a recycled row can show a previous
		// name.
		if (!TextUtils.isEmpty(item.name)) {
			holder.nameView.setText(item.name);
		}

		// Row 0 shows firstFee instead of its own money; if firstFee was never set the text is
		// null.
		if (position == 0) {
			holder.feeView.setText(firstFee);
		} else {
			holder.feeView.setText(item.money + "元");
		}

		// Alternating white and light grey backgrounds by position.
		if (position % 2 == 0) {
			holder.rowLayout.setBackgroundColor(context.getResources().getColor(net.torritra.utils.R.color.color_ffffff));
		} else {
			holder.rowLayout.setBackgroundColor(context.getResources().getColor(com.torvetia.alioss.R.color.color_f5f5f5));
		}

		// Last row uses the highlight colour for both texts; every other row must be reset because
		// views are recycled.
		if (position == getCount() - 1) {
			holder.nameView.setTextColor(context.getResources().getColor(net.torritra.utils.media.R.color.color_ffbe16));
			holder.feeView.setTextColor(context.getResources().getColor(net.torritra.utils.media.R.color.color_ffbe16));
		} else {
			holder.nameView.setTextColor(context.getResources().getColor(com.torvetia.alioss.R.color.color_999999));
			holder.feeView.setTextColor(context.getResources().getColor(com.torvetia.alioss.R.color.color_666666));
		}

		return convertView;
	}

	public class ViewHolder {
		TextView nameView;
		TextView feeView;
		LinearLayout rowLayout;
	}
}
