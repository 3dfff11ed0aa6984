package net.torritra.wisdomtree.core.callback;

import android.view.View;

public interface ItemActionListener {
    /**
     * The item at position has been removed.
     */
    void onItemRemoved(int position);
    void onItemAction(View view, int position);
}
