package net.torritra.wisdomtree.core.callback;

public interface SelectListener {
    /**
     * Called with the index of the chosen item.
     */
    void onSelect(int index);
}
