package net.torritra.wisdomtree.core.callback;

import android.view.View;

/*
 * 视图某些事件的通知
 *
 * */

public interface ViewActionListener {
    /**
     * Event codes are defined by the sender; the extra variant adds one int value.
     */
    void onViewAction(View view, int position, int event);
    void onViewActionExtra(View view, int position, int event, int value);
}
