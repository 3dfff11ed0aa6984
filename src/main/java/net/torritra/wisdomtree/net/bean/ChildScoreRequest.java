package net.torritra.wisdomtree.net.bean;

public class ChildScoreRequest extends BaseRequest {
    /**
     * The id is the parent's.
     */
    public int user_id;//家长id
}
