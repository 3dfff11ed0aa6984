package net.torritra.wisdomtree.core.callback;

public interface IndexListener {
    /**
     * Reports the new index after it changes.
     */
    void onIndexChanged(int index);
}
