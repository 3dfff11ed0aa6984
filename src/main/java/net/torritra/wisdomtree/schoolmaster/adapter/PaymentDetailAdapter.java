package net.torritra.wisdomtree.schoolmaster.adapter;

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
import net.torritra.wisdomtree.net.bean.MasterPayChildDetailResult;

/**
 * Fee breakdown table: row 0 shows the separately set totalFee, other rows their own money, and
 * the last row is highlighted.
 */
public class PaymentDetailAdapter extends BaseAdapter {
    private final Context context;
    private String totalFee;
    ArrayList<MasterPayChildDetailResult.MasterPayChildDetailItem> details;

    public class PaymentDetailViewHolder {
        TextView nameView;
        TextView feeView;
        LinearLayout rowLayout;
    }

    public PaymentDetailAdapter(Context context) {
        this.context = context;
    }

    public void setDetails(ArrayList<MasterPayChildDetailResult.MasterPayChildDetailItem> details) {
        this.details = details;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    @Override
    public int getCount() {
        // Tolerates details being null before setDetails is called.
        return ListUtils.size(details);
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
        PaymentDetailViewHolder viewHolder = null;
        if (convertView == null) {

            viewHolder = new PaymentDetailViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_paytuitionfee_detail, null);
            viewHolder.nameView = (TextView) convertView.findViewById(com.torritra.wisdomtreebroomall.R.id.tv_name);
            viewHolder.feeView = (TextView) convertView.findViewById(R.id.tv_fee);
            viewHolder.rowLayout = (LinearLayout) convertView.findViewById(com.torritra.wisdomtreebroomall.R.id.ll);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PaymentDetailViewHolder) convertView.getTag();
        }

        final MasterPayChildDetailResult.MasterPayChildDetailItem detail = details.get(position);
        // An empty name leaves a recycled row's previous name in place.
        if (!TextUtils.isEmpty(detail.name)) {
            viewHolder.nameView.setText(detail.name);
        }

        if (position == 0) {
            viewHolder.feeView.setText(totalFee);
        } else {
            viewHolder.feeView.setText(detail.money + "元");
        }

        // Even rows are white and odd rows light grey, giving striped rows.
        if (position % 2 == 0) {
            viewHolder.rowLayout.setBackgroundColor(context.getResources().getColor(net.torritra.utils.R.color.color_ffffff));
        } else {
            viewHolder.rowLayout.setBackgroundColor(context.getResources().getColor(com.torvetia.alioss.R.color.color_f5f5f5));
        }

        // The last row is drawn in the highlight color; every other row resets to grey since views
        // are recycled.
        if (position == getCount() - 1) {
            viewHolder.nameView.setTextColor(context.getResources().getColor(net.torritra.utils.media.R.color.color_ffbe16));
            viewHolder.feeView.setTextColor(context.getResources().getColor(net.torritra.utils.media.R.color.color_ffbe16));
        } else {
            viewHolder.nameView.setTextColor(context.getResources().getColor(com.torvetia.alioss.R.color.color_999999));
            viewHolder.feeView.setTextColor(context.getResources().getColor(com.torvetia.alioss.R.color.color_666666));
        }

        return convertView;
    }
}
