package net.torritra.wisdomtree.schoolmaster.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.utils.NumberFormatUtils;
import net.torritra.utils.base.BaseListAdapter;
import net.torritra.wisdomtree.net.bean.BalanceManageResult;

/**
 * List adapter for cash-withdrawal records: time, serial number, amount with unit and a status
 * label.
 */
public class ExtractRecordAdapter extends BaseListAdapter<BalanceManageResult.Info.RecordItem> {

    public ExtractRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExtractRecordViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ExtractRecordViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_extract_record, null);
            viewHolder.dateTimeView = (TextView) convertView.findViewById(R.id.tv_date_time);
            viewHolder.orderNumberView = (TextView) convertView.findViewById(R.id.tv_order_number);
            viewHolder.extractMoneyView = (TextView) convertView.findViewById(R.id.tv_extract_money);
            viewHolder.extractStateView = (TextView) convertView.findViewById(R.id.tv_extract_state);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ExtractRecordViewHolder) convertView.getTag();
        }
        BalanceManageResult.Info.RecordItem item = getItem(position);
        String dateTime = item.createTime;
        viewHolder.dateTimeView.setText(dateTime);
        viewHolder.orderNumberView.setText(item.serial);
        // The amount is formatted, then the localized yuan unit is appended, for example "12.50"
        // followed by the unit string.
        String money = NumberFormatUtils.formatAmount(String.valueOf(item.money));
        money += context.getResources().getString(R.string.unit_yuan);
        viewHolder.extractMoneyView.setText(money);
        applyStatus(viewHolder.extractStateView, item.cashedStatus);
        return convertView;
    }

    private void applyStatus(TextView extractStateView, int state) {
        // Only states 1, 2 and 3 are styled. Any other value leaves the text and colors from a
        // recycled row in place.
        switch (state) {
            case 1:
                setStatusStyle(extractStateView, R.string.cash_extracting, R.color.color_ff8840, R.drawable.background_ff8840_8px);
                break;
            case 2:
                setStatusStyle(extractStateView, R.string.cash_extract_success, R.color.color_999999, R.drawable.bg_cccccc_8px);
                break;
            case 3:
                setStatusStyle(extractStateView, R.string.cash_extract_fail, R.color.color_ff6666, R.drawable.bg_ff6666_8px);
                break;
        }
    }

    /**
     * The background argument is not applied; every status gets a transparent background.
     */
    private void setStatusStyle(TextView extractStateView, int statusText, int textColor, int backgroundImage) {
        extractStateView.setText(context.getResources().getString(statusText));
        extractStateView.setTextColor(context.getResources().getColor(textColor));
        extractStateView.setBackgroundColor(Color.TRANSPARENT);
    }

    public class ExtractRecordViewHolder {
        TextView dateTimeView;        //提取时间
        TextView orderNumberView;   //订单编号
        TextView extractMoneyView;   //提取余额
        TextView extractStateView;   //订单状态
    }
}
