package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.OrderPayListResult;

/**
 * Adapter listing payment methods, each with an icon and a description.
 */
public class OrderPayAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<OrderPayListResult.OrderPay> pays = new ArrayList<>();

    @Override
    public Object getItem(int position) {
        return getPay(position);
    }

    public OrderPayAdapter(Context context) {
        this.context = context;
    }

    public void setPays(ArrayList<OrderPayListResult.OrderPay> pays) {
        // May be set to null; getCount then reports zero rows.
        this.pays = pays;
    }

    @Override
    public int getCount() {
        return ListUtils.size(pays);
    }

    public OrderPayListResult.OrderPay getPay(int position) {
        return pays.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderPayHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.order_pay_adapter, null);
            holder = new OrderPayHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_pay_icon);
            holder.desc = (TextView) convertView.findViewById(R.id.tv_pay_way);
            holder.guide = (ImageView) convertView.findViewById(R.id.iv_pay_guide);
            holder.divider = convertView.findViewById(R.id.line_v);
            convertView.setTag(holder);
        } else {
            holder = (OrderPayHolder) convertView.getTag();
        }
        OrderPayListResult.OrderPay pay = pays.get(position);
        ImageLoaderUtil.displayImage(holder.icon, pay.icon, ImageOptionsFactory.getInstance().getDisplayerOptions(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()));
        holder.desc.setText(pay.desc);
        // the last row has no divider, unless it is also the first
        if (position != 0 && position == pays.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            // Made visible again explicitly because a recycled row may have hidden it.
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public class OrderPayHolder {
        ImageView icon;
        TextView desc;
        ImageView guide;
        View divider;
    }
}
