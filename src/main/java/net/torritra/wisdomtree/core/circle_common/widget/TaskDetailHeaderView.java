/*
 * Task detail list header that only inflates its layout. It keeps no data, so its refresh,
 * visibility and data hooks are empty.
 */
package net.torritra.wisdomtree.core.circle_common.widget;

import android.content.Context;
import android.view.View;

import net.torritra.wisdomtree.core.R;

/**
 * 任务详情的列表头：封面、标题、参与人、任务说明、我的进度、完成情况和推荐内容；
 * 这些视图由 TaskDetailFrg 查找并填写
 */
public class TaskDetailHeaderView extends CircleV7BaseHeadView {

    public TaskDetailHeaderView(Context context) {
        super(context);
    }

    @Override
    public View createHeadContent() {
        return View.inflate(context, R.layout.view_task_detail_header, null);
    }

    @Override
    public void onVisibilityChanged(boolean showing) {
    }

    @Override
    public void refreshData() {
    }

    @Override
    public void setHeaderData(Object data) {
    }
}
