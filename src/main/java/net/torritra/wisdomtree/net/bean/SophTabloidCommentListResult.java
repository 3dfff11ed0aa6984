package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

public class SophTabloidCommentListResult extends BaseResult{

    /**
     * Each entry has the same shape as a single reply result.
     */
    public ArrayList<SophTabLoidReplyResult> comments;

}
