package net.torritra.wisdomtree.core.callback;

public interface RefreshListener {

    /**
     * Called to reload data from the start.
     */
    void onRefresh();

}
