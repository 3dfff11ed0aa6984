package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.WisdomDouRecordResult;

/**
 * Adapter for WisdomDou payment records; the list starts empty but setRecords may make it null.
 */
public class WisdomDouRecordAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<WisdomDouRecordResult.WisDomDouRecordData> records = new ArrayList<>();

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    public WisdomDouRecordAdapter(Context context) {
        this.context = context;
    }

    public void setRecords(ArrayList<WisdomDouRecordResult.WisDomDouRecordData> records) {
        this.records = records;
        // Unlike the other adapters, setting the list refreshes the view here.
        notifyDataSetChanged();
    }

    public void addRecords(ArrayList<WisdomDouRecordResult.WisDomDouRecordData> records) {
        // addRecords restores a list after setRecords(null), so appending still works.
        if (this.records == null) {
            this.records = new ArrayList<>();
        }
        // A null batch is ignored and does not refresh the view.
        if (records != null) {
            this.records.addAll(records);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return ListUtils.size(records);
    }

    public WisdomDouRecordResult.WisDomDouRecordData getRecord(int position) {
        return records.get(position);
    }

    public ArrayList<WisdomDouRecordResult.WisDomDouRecordData> getRecords() {
        return records;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WisdomDouRecordHolder holder;
        if (convertView == null) {
            holder = new WisdomDouRecordHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_zhd_record, null);
            holder.money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.certify = (TextView) convertView.findViewById(R.id.tv_certify);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (WisdomDouRecordHolder) convertView.getTag();
        }
        WisdomDouRecordResult.WisDomDouRecordData record = records.get(position);
        if (record != null) {
            holder.money.setText(TextUtils.isEmpty(record.total_fee) ? "" : record.total_fee);
            holder.name.setText(TextUtils.isEmpty(record.product) ? "" : record.product);
            // The id is turned into a string before display; the certify field shows this id.
            holder.certify.setText("" + record.id);
            holder.time.setText(TextUtils.isEmpty(record.end_time) ? "" : record.end_time);
        }
        return convertView;
    }

    private class WisdomDouRecordHolder {
        TextView money;//金额
        TextView name;//名称
        TextView certify;//认证
        TextView time;
    }
}
