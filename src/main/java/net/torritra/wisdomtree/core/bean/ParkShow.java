package net.torritra.wisdomtree.core.bean;

/**
 * Per-child flag for whether to hide the display.
 */
public class ParkShow {
    public int child_id;

    public boolean no_show;
}
