package net.torritra.wisdomtree.core.circle_common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.base.BaseListAdapter;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.DensityUtils;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.circle_common.bean.TaskListResult;

/**
 * Task list rows. taskType is fixed per adapter and picks one of three layouts: 1, 2 or 3.
 */
public class TaskListAdapter extends BaseListAdapter<TaskListResult.TaskClass> {

    private OnTaskClickListener clickListener;
    private int taskType;

    public TaskListAdapter(Context context, ArrayList items, int taskType) {
        super(context, items);
        this.taskType = taskType;
    }

    public void setClickListener(OnTaskClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TaskViewHolder viewHolder = null;
        // The usual ListView reuse: the holder lives in the view's tag, so a convertView must come
        // from this adapter.
        if (convertView==null){
            convertView = View.inflate(context, R.layout.item_task_list, null);
            viewHolder = new TaskViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TaskViewHolder) convertView.getTag();
        }
        final TaskListResult.TaskClass item = items.get(position);

        // A final copy of the holder for the callbacks. Because the view is reused, a late
        // callback may still write into a row that now shows another task.
        final TaskViewHolder holderRef = viewHolder;
        ImageLoaderUtil.displayImage(viewHolder.iconView, item.task_icon,
                ImageOptionsFactory.getInstance().getDisplayerOptions(
                        new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(DensityUtils.dip2px(context, 4))), new ImageLoaderUtil.ImageLoadListener() {
            @Override
            public void onLoadingStarted(String uri, View view) {
                loadDefaultIcon(holderRef.iconView);
            }

            @Override
            public void onLoadingFailed(String uri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                loadDefaultIcon(holderRef.iconView);
            }

            @Override
            public void onLoadingComplete(String uri, View view, Bitmap resource) {
                // A null bitmap is treated like a failure here, so the displayer never gets a null
                // bitmap.
                if (TextUtils.isEmpty(uri) || resource==null) {
                    loadDefaultIcon(holderRef.iconView);
                }else {
                    com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable bitmapDisplayer =
                            new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable(
                                    resource,
                                    DensityUtils.dip2px(context, 4),
                                    0);
                    holderRef.iconView.setImageDrawable(bitmapDisplayer);
                }
            }

            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {

            }

        });
        viewHolder.titleView.setText(item.task_title);
        // For example, a task_curr_num of 3 shows as "3次".
        viewHolder.countView.setText(item.task_curr_num + "次");

        // Each branch sets the visibility of all three type areas, because a recycled row may
        // still show the layout from its last use.
        if (taskType==1){
            viewHolder.type1Layout.setVisibility(View.VISIBLE);
            viewHolder.type2Layout.setVisibility(View.GONE);
            viewHolder.type3Icon.setVisibility(View.GONE);

            // Tasks that have been got show their state, either a complete icon or the remaining
            // time. Tasks not yet got show the claim text instead.
            if (item.got){
                viewHolder.stateLayout.setVisibility(View.VISIBLE);
                viewHolder.stateView.setVisibility(View.GONE);
                if (item.finished){
                    viewHolder.remainTimeView.setVisibility(View.GONE);
                    viewHolder.remainTimeIconView.setVisibility(View.GONE);
                    viewHolder.completeIcon.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.remainTimeIconView.setVisibility(View.VISIBLE);
                    viewHolder.completeIcon.setVisibility(View.GONE);
                    viewHolder.remainTimeView.setVisibility(View.VISIBLE);
                    viewHolder.remainTimeView.setText(item.remain_time);
                }
            }else {
                viewHolder.stateLayout.setVisibility(View.GONE);
                viewHolder.stateView.setVisibility(View.VISIBLE);
                // The listener is set again on each bind so it reports the current position. It is
                // set only for tasks not got, but stateView is hidden then, so an old listener
                // cannot fire.
                viewHolder.stateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener!=null){
                            clickListener.onTaskClick(position);
                        }
                    }
                });
            }

        } else if (taskType==3){
            viewHolder.type1Layout.setVisibility(View.GONE);
            viewHolder.type2Layout.setVisibility(View.VISIBLE);
            viewHolder.type3Icon.setVisibility(View.GONE);
            viewHolder.endTimeView.setText(item.end_date);
        } else if (taskType==2){
            viewHolder.type1Layout.setVisibility(View.GONE);
            viewHolder.type2Layout.setVisibility(View.GONE);
            viewHolder.type3Icon.setVisibility(View.VISIBLE);
        }



        return convertView;
    }

    /**
     * 4 dp corners to match the loaded icon; the rounded default drawable is decoded again on each
     * call.
     */
    private void loadDefaultIcon(ImageView image) {
        Bitmap resource = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_bg_round);
        com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable bitmapDisplayer =
                new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable(
                        resource,
                        DensityUtils.dip2px(context, 4),
                        0);
        image.setImageDrawable(bitmapDisplayer);
    }

    public static class TaskViewHolder {
        private ImageView iconView;//图标
        private TextView titleView;//任务标题
        private TextView countView;//任务次数
        private TextView stateView;//任务 【领取】文字

        private LinearLayout type1Layout;
        private LinearLayout stateLayout;//任务的剩余时间
        private TextView remainTimeView;//剩余时间内容
        private TextView remainTimeIconView;//剩余时间图标
        private ImageView completeIcon;//完成图标

        private LinearLayout type2Layout;
        private TextView endTimeView;

        private ImageView type3Icon;

        public TaskViewHolder(View view) {
            iconView = (ImageView) view.findViewById(R.id.iv_task_icon);
            titleView = (TextView) view.findViewById(R.id.tv_task_title);
            countView = (TextView) view.findViewById(R.id.tv_task_count);
            stateView = (TextView) view.findViewById(R.id.tv_task_state);
            type1Layout = (LinearLayout) view.findViewById(R.id.ll_task_type1);
            stateLayout = (LinearLayout) view.findViewById(R.id.ll_task_state);
            remainTimeView = (TextView) view.findViewById(R.id.tv_remaining_time);
            remainTimeIconView = (TextView) view.findViewById(R.id.tv_remaining_time_icon);
            completeIcon = (ImageView) view.findViewById(R.id.iv_task_complete);

            type2Layout = (LinearLayout) view.findViewById(R.id.ll_task_type2);
            endTimeView = (TextView) view.findViewById(R.id.tv_end_time);

            type3Icon = (ImageView) view.findViewById(R.id.iv_task_type3);
        }
    }

    /**
     * Receives the row position, not the task; the caller looks the task up in its own list.
     */
    public interface OnTaskClickListener {
        public void onTaskClick(int position);
    }
}
