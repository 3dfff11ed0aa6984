package net.torritra.wisdomtree.core.circle_common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.base.BaseListAdapter;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.circle_common.bean.TaskListAddResult;

/**
 * Rows of tasks that can be added. The state button shows either "正在做" (doing) or "领取" (claim),
 * depending on got.
 */
public class TaskListAddAdapter extends BaseListAdapter<TaskListAddResult.TaskClass> {

    private OnTaskAddClickListener clickListener;

    public TaskListAddAdapter(Context context, ArrayList items) {
        super(context, items);
    }

    public void setClickListener(OnTaskAddClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TaskAddViewHolder viewHolder = null;
        if (convertView==null){
            convertView = View.inflate(context, R.layout.item_task_add_list, null);
            viewHolder = new TaskAddViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TaskAddViewHolder) convertView.getTag();
        }
        final TaskListAddResult.TaskClass task = items.get(position);

        final TaskAddViewHolder holderRef = viewHolder;
        ImageLoaderUtil.displayImage(viewHolder.iconView, task.task_icon,
                ImageOptionsFactory.getInstance().getDisplayerOptions(
                        new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(com.aliyun.common.utils.DensityUtil.dip2px(context, 3))), new ImageLoaderUtil.ImageLoadListener() {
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
                // Empty URLs and null bitmaps both fall back to the default, so the drawable
                // always has a bitmap.
                if (TextUtils.isEmpty(uri) || resource==null) {
                    loadDefaultIcon(holderRef.iconView);
                }else {
                    com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable bitmapDisplayer =
                            new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable(
                                    resource,
                                    com.aliyun.common.utils.DensityUtil.dip2px(context, 3),
                                    0);
                    holderRef.iconView.setImageDrawable(bitmapDisplayer);
                }
            }

            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {

            }
        });
        viewHolder.titleView.setText(task.task_title);
        // For example, a join_num of 12 shows as "12人已参与".
        viewHolder.countView.setText(task.join_num + "人已参与");

        // Both branches set the text, background, padding and color, because a recycled view keeps
        // the style from its last task.
        if (task.got){
            viewHolder.stateView.setText("正在做");
            // A resource id of 0 removes the background, so no background is left over from a
            // claim row.
            viewHolder.stateView.setBackgroundResource(0);
            viewHolder.stateView.setPadding(0, 0, com.aliyun.common.utils.DensityUtil.dip2px(context, 5), 0);
            viewHolder.stateView.setTextColor(ContextCompat.getColor(context, R.color.color_cccccc));
        }else{
            viewHolder.stateView.setText("领取");
            viewHolder.stateView.setBackgroundResource(R.drawable.shape_live_type_end);
            viewHolder.stateView.setPadding(com.aliyun.common.utils.DensityUtil.dip2px(context, 15),
                    com.aliyun.common.utils.DensityUtil.dip2px(context, 5),
                    com.aliyun.common.utils.DensityUtil.dip2px(context, 15),
                    com.aliyun.common.utils.DensityUtil.dip2px(context, 5));
            viewHolder.stateView.setTextColor(ContextCompat.getColor(context, R.color.white));
        }

        viewHolder.stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is always attached, but tasks already got ignore clicks, so only
                // the claim state calls back.
                if (clickListener!=null && !task.got){
                    clickListener.onTaskClick(position);
                }
            }
        });


        return convertView;
    }

    private void loadDefaultIcon(ImageView image) {
        Bitmap resource = BitmapFactory.decodeResource(context.getResources(), R.drawable.circle_bg_default_1_1);
        com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable bitmapDisplayer =
                new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable(
                        resource,
                        com.aliyun.common.utils.DensityUtil.dip2px(context, 3),
                        0);
        image.setImageDrawable(bitmapDisplayer);
    }

    public static class TaskAddViewHolder {
        private ImageView iconView;//图标
        private TextView titleView;//任务标题
        private TextView countView;
        private TextView stateView;//任务 【领取】文字

        public TaskAddViewHolder(View view) {
            iconView = (ImageView) view.findViewById(R.id.iv_task_icon);
            titleView = (TextView) view.findViewById(R.id.tv_task_title);
            countView = (TextView) view.findViewById(R.id.tv_task_count);
            stateView = (TextView) view.findViewById(R.id.tv_task_state);
        }
    }

    /**
     * Takes the clicked row position.
     */
    public interface OnTaskAddClickListener {
        public void onTaskClick(int position);
    }
}
