package net.torritra.wisdomtree.core.notice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.torritra.utils.base.BaseListAdapter;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.notice.bean.NoticeSelectTemplateResult;

/**
 * Item column with a tick icon on the selected row.
 */
public class TemplateRightAdapter extends BaseListAdapter<NoticeSelectTemplateResult.ModuleVo> {

    /**
     * -1 means no row is selected until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public TemplateRightAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_notice_select_right, null);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        NoticeSelectTemplateResult.ModuleVo moduleVo = getItem(position);
        if (moduleVo != null) {
            // The colour and the tick are reset in both branches so that a recycled row does not
            // keep a stale selection.
            if (selectedPosition == position) {
                viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_28d19d));
                viewHolder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_333333));
                viewHolder.selectIcon.setVisibility(View.GONE);
            }
            viewHolder.titleView.setText(TextUtils.isEmpty(moduleVo.name) ? "" : moduleVo.name);
        }
        return convertView;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    class ViewHolder {
        public TextView titleView;
        public ImageView selectIcon;
    }
}
