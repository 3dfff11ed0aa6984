package net.torritra.wisdomtree.net.bean;

public class DelSheldRequest extends BaseRequest {
    public int user_id;
    public int school_id;
}
