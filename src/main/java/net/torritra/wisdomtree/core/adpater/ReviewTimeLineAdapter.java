/*
 * Reuses TimeLineAdapter3 for teacher reviews, setting a different row layout and hiding the
 * post-type badge after the parent has bound each row.
 */
package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.callback.TimeLineActionListener;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * 老师点评列表：与家长圈的动态同一种条目，但不显示动态类型的角标
 */
public class ReviewTimeLineAdapter extends TimeLineAdapter3 {

    public ReviewTimeLineAdapter(UserInfo userInfo, Context context, TimeLineActionListener listener) {
        super(userInfo, context, listener);
        // Assigned after the parent constructor has run, so it replaces any layout set there.
        itemLayoutRes = R.layout.item_circle_of_parent;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        View typeIcon = view.findViewById(R.id.time_line_type);
        // The null check keeps rows without a badge view working. The badge is hidden on every
        // bind, after the parent's binding has finished.
        if (typeIcon != null) {
            typeIcon.setVisibility(View.GONE);
        }
        return view;
    }
}
