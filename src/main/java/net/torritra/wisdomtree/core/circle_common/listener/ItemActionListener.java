package net.torritra.wisdomtree.core.circle_common.listener;

import android.view.View;

/**
 * Reports a view action with its operation type and item index.
 */
public interface ItemActionListener {
    /**
     * opType picks the action; itemIndex is the list position it applies to.
     */
    void onItemAction(View v, int opType, int itemIndex);
}
