package net.torritra.wisdomtree.net.bean;

/**
 * 宣教文章评论列表
 *
 */
public class ArtcleCommentRequest extends BaseRequest {
}
