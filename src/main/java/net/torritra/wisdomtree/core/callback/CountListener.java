package net.torritra.wisdomtree.core.callback;

public interface CountListener {
    /**
     * Reports the new count after it changes.
     */
    void onCountChanged(int count);
}
