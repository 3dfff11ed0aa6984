package net.torritra.wisdomtree.core.callback;

public interface NameChangeListener {
    /**
     * Called with the new name.
     */
    void onNameChanged(String name);
}
