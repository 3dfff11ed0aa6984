/*
 * Shows each document-type option as a row whose check mark, title colour, icon and background
 * switch between a highlighted look and a gray look, driven by the bean's isSelect flag. The list
 * comes in through setData. Rows are recycled through a Holder kept in the view's tag, and getView
 * resets every visual property each time it runs.
 */
package net.torritra.wisdomtree.schoolmaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;

import net.torritra.utils.base.BaseListAdapter;
import net.torritra.wisdomtree.net.bean.JdOpenAccountBean;

/**
 * 京东开户第二步：选择证件类型，选中的一行高亮
 */
public class JdOpenAccountAdapter extends BaseListAdapter<JdOpenAccountBean> {

    public JdOpenAccountAdapter(Context context) {
        super(context);
    }

    public void setData(ArrayList<JdOpenAccountBean> list) {
        setItems(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // On first inflation the child views are looked up once and cached in a Holder stored as
        // the row's tag. A recycled row reuses that tag, so findViewById runs only when a row is
        // created.
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_jd_open_account_two, null);
            holder.picView = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.titleView = (TextView) convertView.findViewById(com.torvetia.alioss.R.id.tv_title);
            holder.selectView = (ImageView) convertView.findViewById(R.id.iv_select);
            holder.backgroundLayout = (LinearLayout) convertView.findViewById(R.id.ll_bg);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        JdOpenAccountBean bean = getItem(position);
        holder.titleView.setText(bean.title);
        // Both branches set all four properties because a recycled row may still carry the other
        // state's look. Leaving one unset would let highlighting leak between rows. INVISIBLE
        // keeps the check mark's layout space in both states.
        if (bean.isSelect) {
            holder.selectView.setVisibility(View.VISIBLE);
            holder.titleView.setTextColor(context.getResources().getColor(com.torvetia.alioss.R.color.color_333333));
            holder.picView.setImageResource(R.drawable.icon_pay_tuition_document);
            holder.backgroundLayout.setBackgroundResource(net.torritra.wisdomtree.core.R.drawable.bg_dddddd_corner_ffffff);
        } else {
            holder.selectView.setVisibility(View.INVISIBLE);
            holder.titleView.setTextColor(context.getResources().getColor(com.torvetia.alioss.R.color.color_999999));
            holder.picView.setImageResource(R.drawable.icon_pay_tuition_document_gray);
            holder.backgroundLayout.setBackgroundResource(net.torritra.wisdomtree.core.R.drawable.bg_f5f5f5_corner_eeeeee);
        }
        return convertView;
    }

    class Holder {
        ImageView picView;
        ImageView selectView;
        TextView titleView;
        LinearLayout backgroundLayout;
    }
}
