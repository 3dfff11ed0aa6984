package net.torritra.wisdomtree.core.circle_common.listener;

/**
 * Reports which index the user picked in an article operation.
 */
public interface ArticleOpListener {
    /**
     * selectedIndex is the position of the chosen entry.
     */
    void onIndexSelected(int selectedIndex);
}
