package net.torritra.wisdomtree.net.bean;

public class CommentPraiseResult extends BaseResult {
    public CommentPraiseData data;

    public class CommentPraiseData {
        public String result;

    }
}
