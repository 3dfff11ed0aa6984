package net.torritra.wisdomtree.core.bean;

/**
 * Paged request for the accounts a user follows. Unlike its siblings it does not extend
 * BaseRequest.
 */
public class AttentionRequest {
    public int curPage;
    public int pageSize;
    public int userId;
}
