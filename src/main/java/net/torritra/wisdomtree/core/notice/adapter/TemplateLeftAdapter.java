package net.torritra.wisdomtree.core.notice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.torritra.utils.base.BaseListAdapter;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.notice.bean.NoticeSelectTemplateResult;

/**
 * Category column. The row at selectedPosition gets a white background, and all other rows get the
 * light grey background.
 */
public class TemplateLeftAdapter extends BaseListAdapter<NoticeSelectTemplateResult.ModuleVo> {

    /**
     * Starts at 0, so the first row shows as selected before any call to setSelectedPosition.
     */
    private int selectedPosition = 0;

    public TemplateLeftAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_notice_select_left, null);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.backgroundLayout = (LinearLayout) convertView.findViewById(R.id.ll_bg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        NoticeSelectTemplateResult.ModuleVo moduleVo = getItem(position);
        if (moduleVo != null) {
            // Both branches are needed because recycled rows may carry the other background. The
            // caller must call notifyDataSetChanged after setSelectedPosition.
            if (selectedPosition == position) {
                viewHolder.backgroundLayout.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
            } else {
                viewHolder.backgroundLayout.setBackgroundColor(context.getResources().getColor(R.color.color_f5f5f5));
            }
            ImageLoaderUtil.displayImage(viewHolder.iconView, moduleVo.icon);
            viewHolder.titleView.setText(TextUtils.isEmpty(moduleVo.name) ? "" : moduleVo.name);
        }
        return convertView;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    class ViewHolder {
        public ImageView iconView;
        public TextView titleView;
        public LinearLayout backgroundLayout;
    }
}
