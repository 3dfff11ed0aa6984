package net.torritra.wisdomtree.core.view.roundcorner;

/**
 * Views that updateStrokeColor can push a state-dependent stroke color into.
 */
public interface StrokeColorable {

    void setStrokeColor(int color);

}
