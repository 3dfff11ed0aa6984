package net.torritra.wisdomtree.schoolmaster.adapter;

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

import java.math.BigDecimal;
import java.util.ArrayList;

import net.torritra.utils.NumberFormatUtils;
import net.torritra.wisdomtree.net.bean.MasterPayListResult;

/**
 * Per-class payment summary; setPayments replaces without refreshing while addPayments appends and
 * refreshes.
 */
public class MasterPayListAdapter extends BaseAdapter {
    private ArrayList<MasterPayListResult.MasterPayListItem> payments = new ArrayList<MasterPayListResult.MasterPayListItem>();
    private Context context;

    public MasterPayListAdapter(Context context) {
        this.context = context;
    }

    public ArrayList<MasterPayListResult.MasterPayListItem> getPayments() {
        return payments;
    }

    public void setPayments(ArrayList<MasterPayListResult.MasterPayListItem> payments) {
        this.payments = payments;
    }

    public void addPayments(ArrayList<MasterPayListResult.MasterPayListItem> payments) {

        if (this.payments == null) {
            this.payments = new ArrayList<MasterPayListResult.MasterPayListItem>();
        }

        if (payments != null) {
            this.payments.addAll(payments);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return payments.size();
    }

    @Override
    public Object getItem(int position) {
        return getPayment(position);
    }

    public MasterPayListResult.MasterPayListItem getPayment(int position) {
        return payments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        MasterPayListViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.payment_list_item, parent, false);

            viewHolder = new MasterPayListViewHolder();
            viewHolder.classNameView = (TextView) convertView
                    .findViewById(R.id.tv_class_payment);
            viewHolder.timeView = (TextView) convertView
                    .findViewById(com.torvetia.alioss.R.id.tv_time);
            viewHolder.totalPersonView = (TextView) convertView
                    .findViewById(R.id.tv_total_person);
            viewHolder.totalPaymentView = (TextView) convertView
                    .findViewById(R.id.tv_total_payment);
            viewHolder.onlinePersonView = (TextView) convertView
                    .findViewById(R.id.tv_online_person);
            viewHolder.onlinePaymentView = (TextView) convertView
                    .findViewById(R.id.tv_online_payment);
            viewHolder.offlinePersonView = (TextView) convertView
                    .findViewById(R.id.tv_offline_person);
            viewHolder.offlinePaymentView = (TextView) convertView
                    .findViewById(R.id.tv_offline_payment);
            viewHolder.noPayPersonView = (TextView) convertView
                    .findViewById(R.id.tv_no_pay_person);
            viewHolder.noPayPaymentView = (TextView) convertView
                    .findViewById(R.id.tv_no_pay_payment);
            viewHolder.paidIcon = (ImageView) convertView.findViewById(R.id.iv_pay_ok);
            viewHolder.noPayLayout = (LinearLayout) convertView.findViewById(R.id.ll_no_pay);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MasterPayListViewHolder) convertView.getTag();
        }

        final MasterPayListResult.MasterPayListItem payment = getPayment(position);

        // Unpaid count is total minus offline and online payers, e.g. 30 - 10 - 15 = 5.
        int noPayPerson = payment.totalNumber - payment.offlineNumber - payment.onlineNumber;

        BigDecimal noPayPayment = BigDecimal.ZERO;

        // Empty money strings are written back into the item as "0.00" so both parseFloat and the
        // later display get a number; the item itself is changed.
        if (TextUtils.isEmpty(payment.totalMoney)) {
            payment.totalMoney = "0.00";
        }
        if (TextUtils.isEmpty(payment.onlineMoney)) {
            payment.onlineMoney = "0.00";
        }
        if (TextUtils.isEmpty(payment.offlineMoney)) {
            payment.offlineMoney = "0.00";
        }
        BigDecimal totalMoney = new BigDecimal(payment.totalMoney.trim());
        BigDecimal offlineMoney = new BigDecimal(payment.offlineMoney.trim());
        BigDecimal onLineMoney = new BigDecimal(payment.onlineMoney.trim());
        // Unpaid amount is derived in decimal, e.g. 3000 - 1000 - 1500 = 500, and passed back to
        // formatAmount as a string.
        noPayPayment = totalMoney.subtract(offlineMoney).subtract(onLineMoney);

        // Zero or fewer unpaid people shows the paid badge in place of the unpaid block.
        if (noPayPerson <= 0) {
            viewHolder.paidIcon.setVisibility(View.VISIBLE);
            viewHolder.noPayLayout.setVisibility(View.GONE);
        } else {
            viewHolder.noPayLayout.setVisibility(View.VISIBLE);
            viewHolder.paidIcon.setVisibility(View.GONE);
        }

        viewHolder.classNameView.setText(TextUtils.isEmpty(payment.name) ? "" : payment.name);
        // Only the date part before the first space of createTime is shown.
        viewHolder.timeView.setText(TextUtils.isEmpty(payment.createTime) ? "" : payment.createTime.split(" ")[0]);
        viewHolder.totalPersonView.setText(payment.totalNumber + "");
        viewHolder.totalPaymentView.setText(NumberFormatUtils.formatAmount(payment.totalMoney) + "元");
        viewHolder.onlinePersonView.setText(payment.onlineNumber + "");
        viewHolder.onlinePaymentView.setText(NumberFormatUtils.formatAmount(payment.onlineMoney) + "元");
        viewHolder.offlinePersonView.setText(payment.offlineNumber + "");
        viewHolder.offlinePaymentView.setText(NumberFormatUtils.formatAmount(payment.offlineMoney) + "元");
        viewHolder.noPayPersonView.setText(noPayPerson + "");
        viewHolder.noPayPaymentView.setText(NumberFormatUtils.formatAmount(noPayPayment.toPlainString()) + "元");

        return convertView;
    }

    public class MasterPayListViewHolder {
        private TextView classNameView;
        private TextView timeView;
        private TextView totalPersonView;
        private TextView totalPaymentView;
        private TextView onlinePersonView;
        private TextView onlinePaymentView;
        private TextView offlinePersonView;
        private TextView offlinePaymentView;
        private TextView noPayPersonView;
        private TextView noPayPaymentView;
        private ImageView paidIcon;
        private LinearLayout noPayLayout;
    }
}
