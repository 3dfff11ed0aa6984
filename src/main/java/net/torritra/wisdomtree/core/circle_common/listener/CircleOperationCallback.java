package net.torritra.wisdomtree.core.circle_common.listener;

import android.view.View;

/**
 * Callback for actions on a circle view, reporting the view, an action type and the item position.
 */
public interface CircleOperationCallback {
    /**
     * Called for a normal tap; the type tells which action was picked.
     */
    void onViewAction(View view, int type, int position);
    /**
     * Called for a long press, with the same type and position arguments as a tap.
     */
    void onViewLongAction(View view, int type, int position);
}
