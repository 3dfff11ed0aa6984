package net.torritra.wisdomtree.core.bean;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResult;

/**
 * Every status holds its own comment_list, which reuses TimeLineResult.Comment.
 */
public class CommentListResult extends BaseResult {
    public ArrayList<CommentList> statuses;

    public class CommentList {
        public ArrayList<TimeLineResult.Comment> comment_list;
    }
}
