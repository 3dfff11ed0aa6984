package net.torritra.wisdomtree.core.circle_common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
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
import net.torritra.wisdomtree.core.utils.StatusBarUtil;

/**
 * Full-screen popup that lists circles to switch between. Tapping the dim root area closes it, and
 * tapping an item reports the selection and closes it.
 */
public class CircleSwitchPopup extends PopupWindow implements View.OnClickListener {
    String selectedId;
    private Context context;
    private View rootView;
    //固定adapter 仅更新item的数据
    private final OptionAdapter adapter;
    private ListView listView;
    private RelativeLayout rootLayout, itemLayout;
    private CircleSelectListener listener;
    private LinearLayout sortLayout;
    private final View shadowView;
    private ArrayList<CircleInfoResult.CircleInfo> circles;

    /**
     * The list is copied so that later changes to the caller's list do not change the adapter.
     */
    public CircleSwitchPopup(Context context, ArrayList<CircleInfoResult.CircleInfo> circles) {
        this.context = context;
        this.circles = new ArrayList<>();
        this.circles.addAll(circles);

        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.layout_options_popup, null);

        this.listView = (ListView) rootView.findViewById(R.id.lv_options);
        this.rootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_popup_root);
        this.itemLayout = (RelativeLayout) rootView.findViewById(R.id.ll_item_root);
        this.sortLayout = (LinearLayout) rootView.findViewById(R.id.ll_sort);
        this.shadowView = rootView.findViewById(R.id.v_shadow);

        this.shadowView.setVisibility(View.VISIBLE);
        this.sortLayout.setVisibility(View.GONE);
        this.rootLayout.setOnClickListener(this);

        this.adapter = new OptionAdapter();
        this.listView.setAdapter(adapter);

        this.setContentView(rootView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // Outside touches are not handled by the window, so closing on a background tap goes
        // through rootLayout's click listener.
        this.setOutsideTouchable(false);
        this.update();

        //下面这句代码很重要，去除默认的背景颜色
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            // The bottom shadow hints that more items lie below. It shows only when there are more
            // than 6 items and the last one is not yet visible.
            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                int pos = listView.getLastVisiblePosition();
                if (adapter != null && adapter.getCount() > 6) {
                    if (pos == adapter.getCount() - 1) {//滑到最后一页，隐藏阴影
                        shadowView.setVisibility(View.GONE);
                    } else {//显示阴影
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
                    // The popup's own copy of the list is passed, so position indexes the same
                    // data the adapter showed.
                    listener.onItemSelected(parent, view, position, id, circles);
                }
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        this.dismiss();
    }

    public void setOnItemSelectedListener(CircleSelectListener onItemSelectListener) {
        this.listener = onItemSelectListener;
    }

    /**
     * The popup opens only when it is not already showing and holds at least two circles;
     * otherwise the call closes it. The circles argument replaces the list after the show step and
     * only when it is non-empty, so the height is measured from the previous contents.
     */
    public void show(View anchor, String selectedId, int addHeight, ArrayList<CircleInfoResult.CircleInfo> circles) {
        this.selectedId = selectedId;
        if (!isShowing() && ListUtils.size(this.circles) > 1) {
            adjustHeight();
            int[] position = new int[2];
            anchor.getLocationOnScreen(position);
            // On API 24 the popup is placed by an explicit y offset below the anchor, made of
            // anchor height plus status bar height plus addHeight. Other versions use a plain
            // drop-down.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                showAtLocation(anchor, Gravity.NO_GRAVITY, 0,
                        anchor.getHeight() + StatusBarUtil.getStatusBarHeight(context) + addHeight);
            } else {
                showAsDropDown(anchor);
            }
        } else {
            this.dismiss();
        }

        if (ListUtils.size(circles) > 0) {
            this.circles.clear();
            this.circles.addAll(circles);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The list area is sized to a whole number of rows, capped at 6. With a 40px row and 9 items
     * the height is 240px and the shadow shows; with 3 items it is 120px.
     */
    private void adjustHeight() {
        // Row 0 is measured as the height for every row, which assumes all rows are the same
        // height. show() calls this only when the list holds at least two items, so row 0 exists.
        View itemView = adapter.getView(0, null, listView);
        // Measuring with unspecified specs (0, 0) gives the row's natural height.
        itemView.measure(0, 0);
        int height = itemView.getMeasuredHeight();
        if (adapter.getCount() <= 6) {
            height = height * adapter.getCount();
            shadowView.setVisibility(View.GONE);
        } else {
            shadowView.setVisibility(View.VISIBLE);
            height = height * 6;
        }
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // The layout params are changed in place; this takes effect on the next layout pass of
        // itemLayout.
        itemLayout.getLayoutParams().height = height;
    }

    class OptionViewHolder {
        private View itemView;
        private TextView optionText;

        public OptionViewHolder(View itemView) {
            this.itemView = itemView;
            this.optionText = (TextView) itemView.findViewById(R.id.tv_option);
        }
    }

    class OptionAdapter extends BaseAdapter {

        /**
         * The count follows the shared circles list, which show() mutates, so the adapter must be
         * notified after each change.
         */
        @Override
        public int getCount() {
            return circles.size();
        }

        @Override
        public Object getItem(int position) {
            return circles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OptionViewHolder holder;
            // Recycled rows reuse the holder stored in the tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_class_circle_switch_option, null);
                holder = new OptionViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (OptionViewHolder) convertView.getTag();
            }
            CircleInfoResult.CircleInfo data = circles.get(position);
            // A null entry keeps the recycled row's previous text and styling.
            if (data != null) {
                // Every branch sets color, drawables, drawable padding and padding explicitly,
                // because recycled rows would otherwise keep the styling of an earlier row.
                if (App.getAppType() == 3) {
                    if (TextUtils.equals(data.id, selectedId)) {
                        // The selected row is matched by id against selectedId; TextUtils.equals
                        // treats two nulls as equal.
                        holder.optionText.setTextColor(context.getResources().getColor(R.color.color_28d19d));
                        holder.optionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_member_choose
                                , 0, 0, 0);
                        holder.optionText.setCompoundDrawablePadding(DensityUtils.dp2px(context, 10.0F));
                        // The right padding balances the width of the left check icon on a
                        // selected row.
                        holder.optionText.setPadding(0, 0, DensityUtils.dp2px(context, 26.0F), 0);
                    } else {
                        holder.optionText.setTextColor(context.getResources().getColor(R.color.color_333333));
                        holder.optionText.setCompoundDrawablesWithIntrinsicBounds(0
                                , 0, 0, 0);
                        holder.optionText.setCompoundDrawablePadding(0);
                        holder.optionText.setPadding(0, 0, 0, 0);
                    }
                } else if (App.getAppType() == 2) {
                    if (TextUtils.equals(data.id, selectedId)) {
                        holder.optionText.setTextColor(context.getResources().getColor(R.color.color_28d19d));

                        // For client type 2 the first row also carries a current-class marker on
                        // the right, and gets no right padding because the marker fills that
                        // space.
                        if (position == 0) {
                            holder.optionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_member_choose
                                    , 0, R.drawable.icon_is_cur_class, 0);
                            holder.optionText.setCompoundDrawablePadding(DensityUtils.dp2px(context, 10.0F));
                            holder.optionText.setPadding(0, 0, 0, 0);
                        } else {
                            holder.optionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_member_choose
                                    , 0, 0, 0);
                            holder.optionText.setCompoundDrawablePadding(DensityUtils.dp2px(context, 10.0F));
                            holder.optionText.setPadding(0, 0, DensityUtils.dp2px(context, 26.0F), 0);
                        }
                    } else {
                        holder.optionText.setTextColor(context.getResources().getColor(R.color.color_333333));

                        if (position == 0) {
                            holder.optionText.setCompoundDrawablesWithIntrinsicBounds(0
                                    , 0, R.drawable.icon_is_no_cur_class, 0);
                            holder.optionText.setCompoundDrawablePadding(DensityUtils.dp2px(context, 10.0F));
                            // Without the check icon, this left padding keeps the first row's text
                            // aligned with the selected layout.
                            holder.optionText.setPadding(DensityUtils.dp2px(context, 26.0F), 0, 0, 0);
                        } else {
                            holder.optionText.setCompoundDrawablesWithIntrinsicBounds(0
                                    , 0, 0, 0);
                            holder.optionText.setCompoundDrawablePadding(0);
                            holder.optionText.setPadding(0, 0, 0, 0);
                        }
                    }
                } else {
                    if (TextUtils.equals(data.id, selectedId)) {
                        holder.optionText.setTextColor(context.getResources().getColor(R.color.color_28d19d));
                        holder.optionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_member_choose
                                , 0, 0, 0);
                        holder.optionText.setCompoundDrawablePadding(DensityUtils.dp2px(context, 10.0F));
                        holder.optionText.setPadding(0, 0, DensityUtils.dp2px(context, 26.0F), 0);
                    } else {
                        holder.optionText.setTextColor(context.getResources().getColor(R.color.color_333333));
                        holder.optionText.setCompoundDrawablesWithIntrinsicBounds(0
                                , 0, 0, 0);
                        holder.optionText.setCompoundDrawablePadding(0);
                        holder.optionText.setPadding(0, 0, 0, 0);
                    }
                }
                holder.optionText.setText(data.name);
            }
            return convertView;
        }

    }

    /**
     * Receives the popup's list so the caller can look up the circle at position.
     */
    public interface CircleSelectListener {
        void onItemSelected(AdapterView<?> parent, View view, int position, long id, ArrayList<CircleInfoResult.CircleInfo> circles);
    }
}
