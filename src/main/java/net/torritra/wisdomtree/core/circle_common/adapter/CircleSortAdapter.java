package net.torritra.wisdomtree.core.circle_common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.widget.dragsort.DragSortListView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.circle_common.bean.CircleInfoResult;

/**
 * 功能：圈子排序Adapter
 */
public class CircleSortAdapter extends BaseAdapter implements DragSortListView.DropListener {

  /**
   * Held by reference, so drop() reorders the caller's own list.
   */
  private ArrayList<CircleInfoResult.CircleInfo> circles;
  private Context context;

  @Override
  public Object getItem(int position) {
    return getCircle(position);
  }

  public CircleSortAdapter(Context context) {
    this.context = context;
  }

  public void setCircles(ArrayList<CircleInfoResult.CircleInfo> circles) {
    this.circles = circles;
  }

  @Override
  public int getCount() {
    return ListUtils.size(circles);
  }

  public CircleInfoResult.CircleInfo getCircle(int position) {
    return circles.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup viewGroup) {
    SortHolder holder = null;
    if (convertView == null) {
      holder = new SortHolder();
      convertView = View.inflate(context, R.layout.item_class_sort, null);
      holder.positionView = (TextView) convertView.findViewById(R.id.tv_class_position);
      holder.nameView = (TextView) convertView.findViewById(R.id.tv_class_name);
      convertView.setTag(holder);
    } else {
      holder = (SortHolder) convertView.getTag();
    }
    CircleInfoResult.CircleInfo circleXfriend = getCircle(position);
    // Numbers are 1-based and follow the current position, so they are renumbered after every
    // drop.
    holder.positionView.setText((position + 1) + "");
    holder.nameView.setText(circleXfriend.name);
    return convertView;
  }

  /**
   * Moves the item in place: remove, then insert at the target index. For example, [A,B,C] with
   * from=0 and to=2 gives [B,C,A].
   */
  @Override
  public void drop(int from, int to) {
    if (from != to) {
      CircleInfoResult.CircleInfo itemFrom = circles.remove(from);
      circles.add(to, itemFrom);
      notifyDataSetChanged();
    }
  }

  private class SortHolder {

    TextView positionView;
    TextView nameView;
  }
}
