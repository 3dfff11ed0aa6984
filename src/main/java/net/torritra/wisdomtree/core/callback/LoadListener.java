package net.torritra.wisdomtree.core.callback;

public interface LoadListener {

    /**
     * Called to load further data.
     */
    void onLoad();
}
