package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.VipGiftBagResult.Recharge;

/**
 * Adapter for the recharge options. Selection state lives on each Recharge item, not in the
 * adapter.
 */
public class VipRechargeAdapter extends BaseAdapter {
    private ArrayList<Recharge> recharges = new ArrayList<Recharge>();
    private Context context;
    private Resources resources;

    private int selectedPosition;

    public VipRechargeAdapter(Context context) {
        this.context = context;
        this.resources = context.getResources();
    }

    /**
     * The list is stored by reference and no redraw is triggered.
     */
    public void setRecharges(ArrayList<Recharge> recharges) {
        this.recharges = recharges;
    }

    /**
     * Selecting an item clears every other item, so at most one is selected afterwards.
     * Re-selecting the current item changes nothing but still redraws. Throws if position is out
     * of range.
     */
    public void selectItem(int position) {
        if (!recharges.get(position).isSelected()) {
            recharges.get(position).setSelected(true);
            for (int i = 0; i < recharges.size(); i++) {
                if (i != position) {
                    recharges.get(i).setSelected(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ListUtils.size(recharges);
    }

    @Override
    public Object getItem(int position) {
        return recharges.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VipRechargeHolder holder;
        if (convertView == null) {
            holder = new VipRechargeHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gift_bag_popup_item, parent, false);
            holder.typeText = convertView.findViewById(R.id.tv_vip_type);
            holder.discountImage = convertView.findViewById(R.id.iv_youhui);
            convertView.setTag(holder);
        } else {
            holder = (VipRechargeHolder) convertView.getTag();
        }

        Recharge recharge = recharges.get(position);
        // Type 1 shows the server-provided description. Other types show the month count, e.g. num
        // 3 gives "3个月".
        if (recharge.type == 1) {
            holder.typeText.setText(recharge.desc);
        } else {
            holder.typeText.setText(recharge.num + "个月");
        }
        // The discount badge appears only for the 6-month option. INVISIBLE keeps the row layout
        // the same either way.
        if (recharge.num == 6) {
            holder.discountImage.setVisibility(View.VISIBLE);
        } else {
            holder.discountImage.setVisibility(View.INVISIBLE);
        }

        // Pressed and enabled state follow the selection so that state-based drawables on typeText
        // change with it.
        if (recharge.isSelected()) {
            holder.typeText.setPressed(true);
            holder.typeText.setEnabled(true);
            holder.typeText.setTextColor(resources.getColor(R.color.color_ffffff));

            highlightSelected(holder);
        } else {
            holder.typeText.setPressed(false);
            holder.typeText.setEnabled(false);
            holder.typeText.setTextColor(resources.getColor(R.color.color_999999));
        }

        return convertView;
    }

    public class VipRechargeHolder {
        TextView typeText;
        ImageView discountImage;
    }

    private void highlightSelected(VipRechargeHolder holder) {
        holder.typeText.setTextColor(resources.getColor(R.color.color_ffffff));
    }

    /**
     * Never assigned in the shown code, so this returns 0 unless it is set elsewhere.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }
}
