package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.base.BaseListAdapter;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.ReportResult;

/**
 * Report reason list; the selected item is shown in a highlight colour with a check mark.
 */
public class ReportAdapter extends BaseListAdapter<ReportResult.ReportBean> {

    public ReportAdapter(Context context) {
        super(context);
    }

    /**
     * 设置列表
     */
    public void setReports(ArrayList<ReportResult.ReportBean> reports) {
        this.items = reports;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReportViewHolder holder = null;
        if (convertView == null) {
            holder = new ReportViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_report, null);
            holder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
            holder.selectView = (ImageView)convertView.findViewById(R.id.iv_select);
            convertView.setTag(holder);
        } else {
            holder = (ReportViewHolder)convertView.getTag();
        }
        ReportResult.ReportBean item = getItem(position);
        // A null or empty reportName shows as blank text.
        holder.nameView.setText(TextUtils.isEmpty(item.reportName)? "" : item.reportName);
        // Both branches set the colour and visibility, so recycled rows never keep an old
        // selection state.
        if (item.select) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_28d19d));
            holder.selectView.setVisibility(View.VISIBLE);
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_333333));
            holder.selectView.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class ReportViewHolder {
        public TextView nameView;
        public ImageView selectView;
    }
}
