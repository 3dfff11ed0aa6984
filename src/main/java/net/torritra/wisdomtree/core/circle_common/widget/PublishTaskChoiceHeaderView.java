/*
 * List header for the task choice page. It inflates a layout with a publish entry and forwards
 * that entry's click to the subclass as the clicked view's id. It holds no data, so its
 * visibility, refresh and data hooks do nothing.
 */
package net.torritra.wisdomtree.core.circle_common.widget;

import android.content.Context;
import android.view.View;

import net.torritra.wisdomtree.core.R;

/**
 * 选择任务页的列表头：“发布作业”入口，点击交给 onClick(id)
 */
public abstract class PublishTaskChoiceHeaderView extends CircleV7BaseHeadView {

    public PublishTaskChoiceHeaderView(Context context) {
        super(context);
    }

    @Override
    public View createHeadContent() {
        View view = View.inflate(context, R.layout.view_publish_task_choice_header, null);
        view.findViewById(R.id.llPublish).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The qualified call reaches the outer abstract onClick(int) instead of the
                // anonymous listener's own onClick.
                PublishTaskChoiceHeaderView.this.onClick(v.getId());
            }
        });
        return view;
    }

    /**
     * 头部里的控件被点击
     */
    public abstract void onClick(int id);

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
