package net.torritra.wisdomtree.net.bean;

public class DeleteArticleCommentResult extends BaseResult {
    public DeleteData data;

    public class DeleteData {
        public int result;
    }
}
