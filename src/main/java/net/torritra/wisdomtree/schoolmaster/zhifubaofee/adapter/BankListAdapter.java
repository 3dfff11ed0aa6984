package net.torritra.wisdomtree.schoolmaster.zhifubaofee.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.net.bean.zfb.ZfbBankListResult.ZfbBankBean;

/**
 * Adapter for the bank picker list; the list is supplied later through setBankList, so it may be
 * null until then.
 */
public class BankListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ZfbBankBean> bankList;

    public BankListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // ListUtils.size is used so a null or unset list yields a count of zero rather than
        // throwing.
        return ListUtils.size(bankList);
    }

    /**
     * The list is held by reference and no refresh is triggered here; callers must call
     * notifyDataSetChanged after changing it.
     */
    public void setBankList(ArrayList<ZfbBankBean> bankList) {
        this.bankList = bankList;
    }

    public ZfbBankBean getBankBean(int position) {
        // Throws if position is outside the list, or if the list was never set.
        return bankList.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getBankBean(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BankViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so root layout params from the item XML are not applied.
            convertView = View.inflate(context, R.layout.item_zfb_bank_list, null);
            holder = new BankViewHolder();
            holder.nameView = (TextView)convertView.findViewById(R.id.tv_bank_name);
            holder.checkIcon = (ImageView)convertView.findViewById(R.id.iv_check);
            holder.bottomLine = convertView.findViewById(R.id.v_bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (BankViewHolder)convertView.getTag();
        }

        ZfbBankBean bankBean = getBankBean(position);
        // Only the last row hides its divider; both branches must set visibility because recycled
        // rows keep the previous state.
        if (position == getCount() -1) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }

        // An empty name leaves the previous text in place, so a recycled row can show another
        // bank's name.
        if (!TextUtils.isEmpty(bankBean.name)) {
            holder.nameView.setText(bankBean.name);
        }

        // Any nonzero isSelect counts as selected; INVISIBLE keeps the icon's space so row width
        // stays stable.
        if (bankBean.isSelect == 0) {
            holder.checkIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.VISIBLE);
        }

        return convertView;
    }


    /**
     * Cached child views stored in the row's tag to avoid repeated findViewById calls.
     */
    public class BankViewHolder {

        public TextView nameView;
        public ImageView checkIcon;
        public View bottomLine;
    }


}
