package net.torritra.wisdomtree.schoolmaster.zhifubaofee.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;

import net.torritra.utils.NumberFormatUtils;
import net.torritra.wisdomtree.net.bean.zfb.ZfbMasterPayListResult;

/**
 * List adapter for pay list rows; each row shows total, online, offline and unpaid counts and
 * amounts for one class.
 */
public class ZfbMasterPayListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ZfbMasterPayListResult.ZfbMasterPayListItem> items = new ArrayList<ZfbMasterPayListResult.ZfbMasterPayListItem>();

	public ZfbMasterPayListAdapter(Context context) {
		super();
		this.context = context;
	}

	public ArrayList<ZfbMasterPayListResult.ZfbMasterPayListItem> getItems() {
		return items;
	}

	/**
	 * Stores the caller's list itself, not a copy, and does not call notifyDataSetChanged; passing
	 * null makes getCount throw.
	 */
	public void setItems(ArrayList<ZfbMasterPayListResult.ZfbMasterPayListItem> items) {
		this.items = items;
	}

	/**
	 * Appends to the current list, creating it first if null, and refreshes only when something
	 * was passed in.
	 */
	public void addItems(ArrayList<ZfbMasterPayListResult.ZfbMasterPayListItem> items) {
		if (this.items == null) {
			this.items = new ArrayList<ZfbMasterPayListResult.ZfbMasterPayListItem>();
		}

		if (items != null) {
			this.items.addAll(items);

			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return getListItem(position);

	}

	public ZfbMasterPayListResult.ZfbMasterPayListItem getListItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.payment_list_item, parent, false);

			holder = new ViewHolder();
			holder.classPayment = (TextView) convertView.findViewById(R.id.tv_class_payment);
			holder.className = (TextView) convertView.findViewById(R.id.tv_class_name);
			holder.time = (TextView) convertView.findViewById(com.torvetia.alioss.R.id.tv_time);
			holder.totalPerson = (TextView) convertView.findViewById(R.id.tv_total_person);
			holder.totalPayment = (TextView) convertView.findViewById(R.id.tv_total_payment);
			holder.onlinePerson = (TextView) convertView.findViewById(R.id.tv_online_person);
			holder.onlinePayment = (TextView) convertView.findViewById(R.id.tv_online_payment);
			holder.offlinePerson = (TextView) convertView.findViewById(R.id.tv_offline_person);
			holder.offlinePayment = (TextView) convertView.findViewById(R.id.tv_offline_payment);
			holder.noPayPerson = (TextView) convertView.findViewById(R.id.tv_no_pay_person);
			holder.noPayPayment = (TextView) convertView.findViewById(R.id.tv_no_pay_payment);

			holder.payOkIcon = (ImageView) convertView.findViewById(R.id.iv_pay_ok);
			holder.noPayLayout = (LinearLayout) convertView.findViewById(R.id.ll_no_pay);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ZfbMasterPayListResult.ZfbMasterPayListItem item = getListItem(position);

		// Unpaid count is derived, not sent: total 30, offline 5, online 20 gives 5. It can go
		// negative if the parts exceed the total.
		int noPayNumber = item.totalNumber - item.offlineNumber - item.onlineNumber;
		// Empty amounts are written back into the item as "0.00" so Float.parseFloat below does
		// not throw; the item itself is changed.
		if (TextUtils.isEmpty(item.totalMoney)) {
			item.totalMoney = "0.00";
		}
		if (TextUtils.isEmpty(item.onlineMoney)) {
			item.onlineMoney = "0.00";
		}
		if (TextUtils.isEmpty(item.offlineMoney)) {
			item.offlineMoney = "0.00";
		}

		// Unpaid money is computed in float, e.g. 100.00 - 20.00 - 50.50 = 29.5; a non-numeric
		// amount string throws NumberFormatException here.
		float noPayMoney = Float.parseFloat(item.totalMoney) - Float.parseFloat(item.offlineMoney) - Float.parseFloat(item.onlineMoney);

		// Unpaid row is hidden whenever the count is zero or negative, even if the unpaid money is
		// not zero.
		if (noPayNumber <= 0) {
			holder.noPayLayout.setVisibility(View.GONE);
		} else {
			holder.noPayLayout.setVisibility(View.VISIBLE);
		}

		holder.classPayment.setText(TextUtils.isEmpty(item.name) ? "" : item.name);
		holder.className.setText(TextUtils.isEmpty(item.className) ? "" : "(" + item.className + ")");
		// Only the part before the first space of createTime is shown, e.g. "2019-01-01 10:00"
		// shows the date part.
		if (!TextUtils.isEmpty(item.createTime)) {
			String[] split = item.createTime.split(" ");
			if (split.length > 0) {
				holder.time.setText(split[0]);
			}
		} else {
			// Cleared explicitly so a recycled row does not keep a previous item's time.
			holder.time.setText("");
		}

		holder.totalPerson.setText(item.totalNumber + "人");
		holder.totalPayment.setText(NumberFormatUtils.formatAmount(item.totalMoney) + "元");
		holder.onlinePerson.setText(item.onlineNumber + "人");
		holder.onlinePayment.setText(NumberFormatUtils.formatAmount(item.onlineMoney) + "元");
		holder.offlinePerson.setText(item.offlineNumber + "人");
		holder.offlinePayment.setText(NumberFormatUtils.formatAmount(item.offlineMoney) + "元");
		holder.noPayPerson.setText(noPayNumber + "人");
		// Unpaid money goes through the float-to-String form, e.g. "29.5", before being formatted.
		holder.noPayPayment.setText(NumberFormatUtils.formatAmount(noPayMoney + "") + "元");


		return convertView;
	}

	public class ViewHolder {
		private TextView classPayment;
		private TextView className;
		private TextView time;
		private TextView totalPerson;
		private TextView totalPayment;
		private TextView onlinePerson;
		private TextView onlinePayment;
		private TextView offlinePerson;
		private TextView offlinePayment;
		private TextView noPayPerson;
		private TextView noPayPayment;

		private ImageView payOkIcon;
		private LinearLayout noPayLayout;
	}
}
