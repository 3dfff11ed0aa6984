package net.torritra.wisdomtree.core.circle_common.adapter;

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
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7ReportReasonResult;

/**
 * List of report reasons in which selected rows are tinted and show a check icon.
 */
public class ReportReasonAdapter extends BaseListAdapter<CircleV7ReportReasonResult.Reason> {

  public ReportReasonAdapter(Context context) {
    super(context);
  }

  /**
   * Replaces the backing list and redraws. Each row's look depends only on its reason.select flag.
   */
  public void setReasons(ArrayList<CircleV7ReportReasonResult.Reason> reasons) {
    this.items = reasons;
    notifyDataSetChanged();
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    ReportReasonHolder holder = null;
    if (view == null) {
      holder = new ReportReasonHolder();
      view = LayoutInflater.from(context).inflate(R.layout.item_report, null);
      holder.nameView = (TextView) view.findViewById(R.id.tv_name);
      holder.selectIcon = (ImageView) view.findViewById(R.id.iv_select);
      view.setTag(holder);
    } else {
      holder = (ReportReasonHolder) view.getTag();
    }
    CircleV7ReportReasonResult.Reason reason = getItem(i);
    // A null or empty name shows as blank, which clears any text left from a recycled row.
    holder.nameView.setText(TextUtils.isEmpty(reason.reportName) ? "" : reason.reportName);
    if (reason.select) {
      holder.nameView.setTextColor(context.getResources().getColor(R.color.color_28d19d));
      holder.selectIcon.setVisibility(View.VISIBLE);
    } else {
      holder.nameView.setTextColor(context.getResources().getColor(R.color.color_333333));
      holder.selectIcon.setVisibility(View.GONE);
    }
    return view;
  }

  public class ReportReasonHolder {

    public TextView nameView;
    public ImageView selectIcon;
  }
}
