package net.torritra.wisdomtree.core.callback;

public interface SelectionListener {
    void onSelectedIndex(int index);
    /**
     * Called when the user taps to leave instead of selecting.
     */
    void onTapExit();
}
