package net.torritra.wisdomtree.core.circle_common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.widget.DensityUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.circle_common.bean.CircleInfoResult;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;

/**
 * Full-screen drop-down for switching class circles. It shows at most 6 rows before scrolling, and
 * a bottom shadow signals more rows below.
 */
public class ClassSwitchPopup extends PopupWindow implements
        View.OnClickListener {
    private Context context;
    private View contentView; // 总的布局
    private ListView listView;
    private RelativeLayout rootLayout;
    private RelativeLayout itemRootLayout; // listview整个布局
    private LinearLayout sortLayout; // 班级排序入口
    private OptionAdapter adapter;
    private final View shadowView;
    private OnOptionSelectListener listener;
    private ArrayList<CircleInfoResult.CircleInfo> circles;
    String selectedId;

    public ClassSwitchPopup(Context context, ArrayList<CircleInfoResult.CircleInfo> circles) {
        super();
        this.context = context;
        // The list is copied, so later changes to the caller's list do not affect the popup until
        // showOptions replaces the contents.
        this.circles = new ArrayList<>();
        this.circles.addAll(circles);
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_options_popup, null);
        listView = (ListView) contentView.findViewById(R.id.lv_options);
        rootLayout = (RelativeLayout) contentView.findViewById(R.id.rl_popup_root);
        itemRootLayout = (RelativeLayout) contentView.findViewById(R.id.ll_item_root);
        sortLayout = (LinearLayout) contentView.findViewById(R.id.ll_sort);
        shadowView = contentView.findViewById(R.id.v_shadow);
        shadowView.setVisibility(View.VISIBLE);
        // Only role 3 sees the class-sort entry. The tap is tracked even when no listener is set,
        // but the popup only dismisses when a listener exists.
        if (App.getAppType() == 3) {
            sortLayout.setVisibility(View.VISIBLE);
            sortLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSortClick(v);
                        ClassSwitchPopup.this.dismiss();
                    }
                    //神策统计 - 班级圈-班级排序
                    SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.name(), "班级排序", "班级圈");
                }
            });
        } else {
            sortLayout.setVisibility(View.GONE);
        }
        // 设置按钮监听
        rootLayout.setOnClickListener(this);

        adapter = new OptionAdapter();
        listView.setAdapter(adapter);
        // 设置外部不可点击
        this.setOutsideTouchable(false);
        /* 设置弹出窗口特征 */
        // 设置视图
        this.setContentView(this.contentView);
        // 设置弹出窗体的宽和高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置弹出窗体可点击
        this.setFocusable(true);

        this.update();

        // A background drawable is set, here fully transparent, so the focusable popup can handle
        // back presses and dismiss.
        ColorDrawable dw = new ColorDrawable(0);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

                int lastVisibleIndex = listView.getLastVisiblePosition();
                // The shadow matters only when more than 6 rows exist. It hides once the last row
                // is visible, so there is no hint left when nothing more is below.
                if (adapter != null && adapter.getCount() > 6) {
                    if (lastVisibleIndex == adapter.getCount() - 1) {
                        shadowView.setVisibility(View.GONE);
                    } else {
                        shadowView.setVisibility(View.VISIBLE);
                    }
                } else {
                    shadowView.setVisibility(View.GONE);
                }

            }

        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The listener receives the popup's own list, so a position maps into the same
                    // data that was rendered.
                    listener.onItemSelected(parent, view, position, id, ClassSwitchPopup.this.circles);
                }
                ClassSwitchPopup.this.dismiss();
                // Row 0 is not tracked as a filter action. Any other row sends the event, with the
                // name depending on the role.
                if (position != 0) {
                    String eventName = App.getAppType() == 2 ? "筛选查看其他班级动态" : "筛选查看班级动态";
                    //神策统计 - 班级圈-筛选查看班级动态
                    SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.name(), eventName, "班级圈");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public void setListener(OnOptionSelectListener listener) {
        this.listener = listener;
    }


    /**
     * From Android 7.0 onward, a MATCH_PARENT height can put the popup above the anchor. The
     * height is capped at the space below the anchor instead. For example, a 1920 px screen with
     * the anchor bottom at 300 gives a height of 1620.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Android 7.0 上弹出层优化
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);

            // 高度为锚点下方到屏幕底部的距离
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
            super.showAsDropDown(anchor, xoff, yoff);
        } else {
            super.showAsDropDown(anchor, xoff, yoff);
        }
    }

    /**
     * 显示下拉选择框
     */
    public void showOptions(View parent, String selectedId, int offset, ArrayList<CircleInfoResult.CircleInfo> list) {
        this.selectedId = selectedId;
        // An empty or null list keeps the current circles. The swap comes first, so the check
        // and the height below use the list that is displayed.
        if (ListUtils.size(list) > 0) {
            circles.clear();
            circles.addAll(list);
            adapter.notifyDataSetChanged();
        }
        // This toggles: it shows only when not already showing and at least 2 circles exist, and
        // otherwise dismisses.
        if (!this.isShowing() && ListUtils.size(circles) > 1) {


            adjustHeight();
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            this.showAsDropDown(parent, 0, 0);

        } else {
            this.dismiss();
        }
    }

    /**
     * Sizes the list area from the first row's measured height. With 4 rows of 120 px, the height
     * is 480. With 10 rows, it is capped at 6 × 120 = 720 and the shadow is shown. This requires
     * at least one circle, which is guaranteed when called from showOptions.
     */
    private void adjustHeight() {
        View listItem = adapter.getView(0, null, listView);
        listItem.measure(0, 0);
        int itemHeight = listItem.getMeasuredHeight();

        int height;
        if (adapter.getCount() <= 6) {
            height = itemHeight * adapter.getCount();
            shadowView.setVisibility(View.GONE);
        } else {
            shadowView.setVisibility(View.VISIBLE);
            height = itemHeight * 6;
        }
        // The display metrics are read but not used in the height.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

        itemRootLayout.getLayoutParams().height = height;
    }


    class OptionAdapter extends BaseAdapter {

        public OptionAdapter() {
            super();
        }

        @Override
        public int getCount() {
            return circles.size();
        }

        @Override
        public Object getItem(int item) {
            return circles.get(item);
        }

        @Override
        public long getItemId(int id) {
            // The position itself is used as the row id.
            return id;
        }

        @SuppressWarnings("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OptionHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_class_circle_switch_option, null);
                holder = new OptionHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (OptionHolder) convertView.getTag();
            }
            final CircleInfoResult.CircleInfo circleInfo = circles.get(position);
            if (circleInfo != null) {
                // Role 2 marks row 0 with an extra right-side icon, in both selected and
                // unselected form. The padding there offsets the icons so the text stays aligned.
                // Other roles only show a check icon on the selected row. Every branch resets all
                // styling because rows are recycled.
                if (App.getAppType() == 3) {
                    if (TextUtils.equals(circleInfo.id, selectedId)) {
                        holder.textView.setTextColor(context.getResources().getColor(R.color.color_28d19d));
                        holder.textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_member_choose, 0, 0, 0);
                        holder.textView.setCompoundDrawablePadding(DensityUtils.dp2px(context, 10));
                        holder.textView.setPadding(0, 0, DensityUtils.dp2px(context, 26), 0);
                    } else {
                        holder.textView.setTextColor(context.getResources().getColor(R.color.color_333333));
                        holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        holder.textView.setCompoundDrawablePadding(0);
                        holder.textView.setPadding(0, 0, 0, 0);
                    }
                } else if (App.getAppType() == 2) {
                    if (TextUtils.equals(circleInfo.id, selectedId)) {
                        holder.textView.setTextColor(context.getResources().getColor(R.color.color_28d19d));
                        if (position == 0) {
                            holder.textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_member_choose, 0, R.drawable.icon_is_cur_class, 0);
                            holder.textView.setCompoundDrawablePadding(DensityUtils.dp2px(context, 10));
                            holder.textView.setPadding(0, 0, 0, 0);
                        } else {
                            holder.textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_member_choose, 0, 0, 0);
                            holder.textView.setCompoundDrawablePadding(DensityUtils.dp2px(context, 10));
                            holder.textView.setPadding(0, 0, DensityUtils.dp2px(context, 26), 0);
                        }
                    } else {
                        holder.textView.setTextColor(context.getResources().getColor(R.color.color_333333));
                        if (position == 0) {
                            holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_is_no_cur_class, 0);
                            holder.textView.setCompoundDrawablePadding(DensityUtils.dp2px(context, 10));
                            holder.textView.setPadding(DensityUtils.dp2px(context, 26), 0, 0, 0);
                        } else {
                            holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            holder.textView.setCompoundDrawablePadding(0);
                            holder.textView.setPadding(0, 0, 0, 0);
                        }
                    }
                } else {
                    if (TextUtils.equals(circleInfo.id, selectedId)) {
                        holder.textView.setTextColor(context.getResources().getColor(R.color.color_28d19d));
                        holder.textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_member_choose, 0, 0, 0);
                        holder.textView.setCompoundDrawablePadding(DensityUtils.dp2px(context, 10));
                        holder.textView.setPadding(0, 0, DensityUtils.dp2px(context, 26), 0);
                    } else {
                        holder.textView.setTextColor(context.getResources().getColor(R.color.color_333333));
                        holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        holder.textView.setCompoundDrawablePadding(0);
                        holder.textView.setPadding(0, 0, 0, 0);
                    }
                }
                holder.textView.setText(circleInfo.name);
            }

            return convertView;
        }
    }

    class OptionHolder {
        private View itemView;
        private TextView textView;

        public OptionHolder(View itemView) {
            super();
            this.itemView = itemView;
            textView = (TextView) itemView.findViewById(R.id.tv_option);
        }
    }

    /**
     * onItemSelected receives the popup's current circle list. onSortClick is reachable only for
     * role 3.
     */
    public interface OnOptionSelectListener {
        void onItemSelected(AdapterView<?> parent, View view, int position, long id, ArrayList<CircleInfoResult.CircleInfo> list);

        void onSortClick(View v);
    }

}
