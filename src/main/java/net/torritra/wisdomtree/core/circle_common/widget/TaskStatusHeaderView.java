package net.torritra.wisdomtree.core.circle_common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import net.torritra.wisdomtree.core.R;

/**
 * Header view for the task status screen whose only content is a fixed layout; it holds no data,
 * so the data, refresh and visibility hooks do nothing.
 */
public class TaskStatusHeaderView extends CircleV7BaseHeadView {


    public TaskStatusHeaderView(Context context) {
        super(context);
    }

    public TaskStatusHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setHeaderData(Object headerData) {

    }

    @Override
    public View createHeadContent() {
        View headerView = View.inflate(context, R.layout.frg_task_status_header, null);
        // Full width and wrap-content height, so the header sizes to its layout inside the parent
        // list header.
        headerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return headerView;
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void onVisibilityChanged(boolean isShow) {

    }

}
