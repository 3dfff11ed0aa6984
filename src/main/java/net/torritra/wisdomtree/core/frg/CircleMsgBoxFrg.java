package net.torritra.wisdomtree.core.frg;

/**
 * Message box shown inside the circle screens, with its own title bar hidden.
 */
public class CircleMsgBoxFrg extends MsgBoxFrg {

    @Override
    public boolean titleBarVisible() {
        return false;
    }
}
