package net.torritra.wisdomtree.schoolmaster.zhifubaofee.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.net.bean.zfb.ZfbPayRecordResult.ZfbPayRecordData.ZfbPayRecordItem;

/**
 * <p>
 * Description ：缴费记录界面ListAdadapter
 */

public class PayRecordAdapter extends BaseAdapter {

    private Context context;
    // 数据集合
    private List<ZfbPayRecordItem> items = new ArrayList<>();

    public PayRecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the live list, so changes through it appear after notifyDataSetChanged.
     */
    public List<ZfbPayRecordItem> getItems() {
        return items;
    }

    /**
     * No refresh is triggered here; callers must notify the adapter.
     */
    public void setItems(List<ZfbPayRecordItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return ListUtils.size(items);
    }

    public ZfbPayRecordItem getPayRecord(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getPayRecord(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayRecordViewHolder holder;
        if (convertView == null) {
            // Inflated against the parent with attachToRoot false so the item's layout params
            // apply while the ListView attaches the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pay_record, parent, false);
            holder = new PayRecordViewHolder();
            // 缴费信息提示语
            holder.feeNameView = (TextView) convertView.findViewById(R.id.tv_fee_name);
            // 缴费方式
            holder.payModeView = (TextView) convertView.findViewById(R.id.tv_fee_paymode);
            // 缴费金额
            holder.moneyView = (TextView) convertView.findViewById(R.id.tv_money);
            // 学生姓名
            holder.childNameView = (TextView) convertView.findViewById(R.id.tv_child_name);
            // 班级名称
            holder.classNameView = (TextView) convertView.findViewById(R.id.tv_class_name);
            // 创建时间
            holder.createTimeView = (TextView) convertView.findViewById(R.id.tv_create_time);
            convertView.setTag(holder);
        } else {
            holder = (PayRecordViewHolder) convertView.getTag();
        }

        /**
         *  数据处理
         */
        ZfbPayRecordItem item = getPayRecord(position);
        holder.feeNameView.setText(item.name);
        // An empty amount is shown as "0.00" instead of blank.
        if (TextUtils.isEmpty(item.money)) {
            holder.moneyView.setText("0.00");
        } else {
            holder.moneyView.setText(item.money);
        }
        holder.childNameView.setText(item.babyName);
        // A null className is shown as "(null)".
        holder.classNameView.setText("(" + item.className + ")");
        holder.createTimeView.setText(item.releaseTime);
        // 缴费方式
        holder.payModeView.setText(item.payMode == 1 ? "已线上缴费" : "已线下缴费");
        holder.payModeView.setTextColor(item.payMode == 1 ? ContextCompat.getColor(context, net.torritra.wisdomtree.core.R.color.color_2fba76) : ContextCompat.
                getColor(context, com.torvetia.alioss.R.color.color_999999));

        return convertView;
    }

    public class PayRecordViewHolder {

        TextView feeNameView;
        TextView payModeView;
        TextView childNameView;
        TextView classNameView;
        TextView moneyView;
        TextView createTimeView;
    }

}
