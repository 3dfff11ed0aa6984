package net.torritra.wisdomtree.net.bean;

public class InviteEnterDeleteRequest extends BaseRequest {
    /**
     * id identifies the entry invitation to delete.
     */
    public int id;

}
