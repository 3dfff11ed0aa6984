package net.torritra.wisdomtree.net.bean;

public class DeleteArticleCommentRequest extends BaseRequest {
    public int commentId;
    public int userId;
}
