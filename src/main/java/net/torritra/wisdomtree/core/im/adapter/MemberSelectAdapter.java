/*
 * Binds each member row of a search result to the user's name and a check icon chosen from
 * isChecked. Rows are recycled, so every branch sets the icon and no earlier row's state carries
 * over.
 */
package net.torritra.wisdomtree.core.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.torritra.utils.base.BaseListAdapter;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.im.bean.IMUserInfo;

/**
 * 搜索结果里的成员行：名字和勾选状态（isChecked 0未选 1已选 2不可操作）
 */
public class MemberSelectAdapter extends BaseListAdapter<IMUserInfo> {

    public MemberSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row layout is inflated only when the list has no recycled row to offer; text and
            // icon are then overwritten below for this position.
            convertView = View.inflate(context, R.layout.item_presonnel_info, null);
        }
        IMUserInfo info = getItem(position);
        ((TextView) convertView.findViewById(R.id.range_member_title)).setText(info.userName);
        ImageView checkIcon = (ImageView) convertView.findViewById(R.id.range_member_check);
        if (info.isChecked == 1) {
            checkIcon.setImageResource(R.drawable.icon_member_agree);
        } else if (info.isChecked == 2) {
            checkIcon.setImageResource(R.drawable.icon_checkbox_disable);
        } else {
            // Any value other than 1 or 2, including 0, shows the unchecked icon.
            checkIcon.setImageResource(R.drawable.icon_member_not_agree);
        }
        return convertView;
    }
}
