package net.torritra.wisdomtree.core.bean;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResult;

/**
 * Each entry's praise_user reuses the comment type from TimeLineResult.
 */
public class LikeListResult extends BaseResult {

    public ArrayList<CommentList> statuses;

    public class CommentList {
        public ArrayList<TimeLineResult.Comment> praise_user;
    }
}
