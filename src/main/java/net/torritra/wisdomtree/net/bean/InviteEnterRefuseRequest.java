package net.torritra.wisdomtree.net.bean;

public class InviteEnterRefuseRequest extends BaseRequest {
    /**
     * id identifies the entry invitation being refused.
     */
    public int id;
}
