package net.torritra.wisdomtree.core.circle_common.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.base.BaseListAdapter;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.InternalListView;
import net.torritra.widget.MTextView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.circle_common.CircleV7PhotoBrowserAct;
import net.torritra.wisdomtree.core.circle_common.bean.TaskSpecificationListResult;

/**
 * Rows of task spec entries, each with an icon, text and a nested picture grid.
 */
public class TaskSpecificationAdapter extends BaseListAdapter<TaskSpecificationListResult.TaskClass> {

    public TaskSpecificationAdapter(Context context, ArrayList items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaskSpecificationViewHolder viewHolder = null;
        if (convertView==null){
            convertView = View.inflate(context, R.layout.item_task_specification, null);
            viewHolder = new TaskSpecificationViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TaskSpecificationViewHolder) convertView.getTag();
        }
        final TaskSpecificationListResult.TaskClass item = items.get(position);
        // A placeholder of 0 means no placeholder image, so a reused row may show the old icon
        // until loading ends.
        ImageLoaderUtil.displayImage(viewHolder.iconView, item.icon,
                ImageOptionsFactory.getInstance().getResourceDisplayerOptions(0,
                        new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()));
        viewHolder.titleView.setText(item.title);
        viewHolder.contentView.setMText(item.content);

        // The grid adapter is made once for each recycled row and then only given new pictures.
        // This means the first item's constructor mode, 1, stays in effect for later items.
        if (viewHolder.imageGrid.getAdapter()==null){
            viewHolder.imageGrid.setAdapter(new TimelinePicGridV2Adapter(context, item.pics, 1));
        }else{
            ((TimelinePicGridV2Adapter) viewHolder.imageGrid.getAdapter()).setPics(item.pics);
            ((TimelinePicGridV2Adapter) viewHolder.imageGrid.getAdapter()).notifyDataSetChanged();
            // The nested grid is a list inside a list item, so its size has to be measured again
            // when the picture count changes.
            viewHolder.imageGrid.requestLayout();
        }
        // Set again on each bind so the click opens the pictures of this row's item, not those of
        // an earlier item that used the same view.
        viewHolder.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int imgPos, long id) {
                Intent intent = new Intent(context, CircleV7PhotoBrowserAct.class);
                // The whole list goes along with the tapped index, so the browser opens at that
                // picture.
                intent.putExtra("pic_list", item.pics);
                intent.putExtra("position", imgPos);
                intent.putExtra("show_action", true);
                context.startActivity(intent);
            }
        });

        return convertView;
    }


    public static class TaskSpecificationViewHolder {
        public InternalListView imageGrid;//图片列表
        public TextView titleView;//标题
        public MTextView contentView;//文本内容
        public ImageView iconView;//图标

        public TaskSpecificationViewHolder(View view) {
            imageGrid = (InternalListView) view.findViewById(R.id.gv_image);
            titleView = (TextView) view.findViewById(R.id.tv_task_title);
            contentView = (MTextView) view.findViewById(R.id.tv_task_state);
            iconView = (ImageView) view.findViewById(R.id.iv_icon);
        }
    }
}
