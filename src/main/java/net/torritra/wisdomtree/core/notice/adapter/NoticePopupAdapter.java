package net.torritra.wisdomtree.core.notice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.torritra.utils.base.BaseListAdapter;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.notice.bean.NoticePopupResult;

/**
 * Rows whose isDef equals 1 are drawn in the highlighted colours.
 */
public class NoticePopupAdapter extends BaseListAdapter<NoticePopupResult.NoticePopup.ItemVo> {

    public NoticePopupAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PopupViewHolder viewHolder;
        // Recycled rows reuse the holder stored in their tag.
        if (convertView == null) {
            viewHolder = new PopupViewHolder();
            convertView = View.inflate(context, R.layout.item_sms_popup, null);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.time);
            viewHolder.bgLayout = (LinearLayout) convertView.findViewById(R.id.ll_bg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PopupViewHolder) convertView.getTag();
        }
        NoticePopupResult.NoticePopup.ItemVo itemVo = getItem(position);
        // A null item leaves the recycled row showing its previous colours and text.
        if (itemVo != null) {
            // Both branches set the text colour and the background, so a recycled row never keeps
            // the other state's look.
            if (itemVo.isDef == 1) {
                viewHolder.timeView.setTextColor(context.getResources().getColor(R.color.color_28d19d));
                viewHolder.bgLayout.setBackgroundColor(context.getResources().getColor(R.color.color_f5f5f5));
            } else {
                viewHolder.timeView.setTextColor(context.getResources().getColor(R.color.color_333333));
                viewHolder.bgLayout.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
            }
            viewHolder.timeView.setText(TextUtils.isEmpty(itemVo.name) ? "" : itemVo.name);
        }
        return convertView;
    }

    class PopupViewHolder {
        public TextView timeView;
        public LinearLayout bgLayout;
    }
}
