package net.torritra.wisdomtree.core.callback;

public interface StateListener {
    /**
     * Called when the view is shown, and below it when it is hidden.
     */
    void onShow();
    void onHide();
}
