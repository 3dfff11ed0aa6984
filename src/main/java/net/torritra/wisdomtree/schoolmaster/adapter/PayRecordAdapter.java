package net.torritra.wisdomtree.schoolmaster.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;
import java.util.List;

import net.torritra.wisdomtree.net.bean.PayRecordResult;

/**
 * Paid-tuition record list; setPayRecords does not refresh, so callers must call
 * notifyDataSetChanged.
 */
public class PayRecordAdapter extends BaseAdapter {
    private List<PayRecordResult.PayRecordData.PayRecordItem> payRecords = new ArrayList<PayRecordResult.PayRecordData.PayRecordItem>();
    private Context context;

    public PayRecordAdapter(Context context) {
	this.context = context;
    }

    public List<PayRecordResult.PayRecordData.PayRecordItem> getPayRecords() {
	return payRecords;
    }

    public void setPayRecords(
	    List<PayRecordResult.PayRecordData.PayRecordItem> payRecords) {
	this.payRecords = payRecords;
    }

    @Override
    public int getCount() {
	return payRecords.size();
    }

    @Override
    public Object getItem(int position) {
	return getPayRecord(position);
    }

    public PayRecordResult.PayRecordData.PayRecordItem getPayRecord(int position) {
	return payRecords.get(position);
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	PayRecordViewHolder viewHolder = null;
	if (convertView == null) {
	    convertView = LayoutInflater.from(context).inflate(
		    R.layout.tuition_no_pay_list_item, parent, false);
	    // a paid record is not urged: the row's urge tips and button stay hidden
	    convertView.findViewById(R.id.tv_tuition_tips).setVisibility(View.GONE);
	    convertView.findViewById(R.id.rl_tuition).setVisibility(View.GONE);

	    viewHolder = new PayRecordViewHolder();
	    viewHolder.classNameView = (TextView) convertView
		    .findViewById(R.id.tv_class_tuition);
	    viewHolder.moneyView = (TextView) convertView
		    .findViewById(R.id.tv_money);
	    viewHolder.nameView = (TextView) convertView
		    .findViewById(R.id.tv_name);
	    viewHolder.timeView = (TextView) convertView
		    .findViewById(com.torvetia.alioss.R.id.tv_time);
	    convertView.setTag(viewHolder);
	} else {
	    viewHolder = (PayRecordViewHolder) convertView.getTag();
	}

	PayRecordResult.PayRecordData.PayRecordItem payRecord = getPayRecord(position);
	viewHolder.classNameView.setText(payRecord.name);

	// An empty amount shows as "0.00元" rather than just the currency sign.
	if(TextUtils.isEmpty(payRecord.money)){
	    viewHolder.moneyView.setText("0.00元");
	}else{
	    viewHolder.moneyView.setText(payRecord.money + "元");
	}
	
	viewHolder.nameView.setText(payRecord.babyName + "( " + payRecord.className + " )");
	
	// payTime is expected as "date H:M:S"; the seconds are dropped, e.g. "2020-01-02 08:30:15"
	// shows "2020-01-02 08:30". A value without a space or colon throws. An empty value leaves the
	// recycled view's old time on screen.
	if(!TextUtils.isEmpty(payRecord.payTime)){
	    String[] dates = payRecord.payTime.split(" ");
	    String[] times = dates[1].split(":");
	    viewHolder.timeView.setText(dates[0]+ " " + times[0] + ":" + times[1]);
	}
	
	return convertView;
    }

    public class PayRecordViewHolder {
	TextView classNameView;
	TextView moneyView;
	TextView nameView;
	TextView timeView;
    }
}
