package net.torritra.wisdomtree.core.frg;

/**
 * 不显示标题栏的评论列表
 */
public class MsgCommentNoBarFrg extends MsgCommentFrg {

    /**
     * Hides the title bar; everything else is inherited from MsgCommentFrg.
     */
    @Override
    public boolean titleBarVisible() {
        return false;
    }
}
