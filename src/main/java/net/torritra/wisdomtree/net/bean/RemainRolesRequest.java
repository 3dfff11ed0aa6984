package net.torritra.wisdomtree.net.bean;

public class RemainRolesRequest extends BaseRequest {
    public int user_id;
}
