package net.torritra.wisdomtree.net.bean;

/**
 * "{
 * "id":1000,
 * "type":1,
 * "user_id":1006
 * "}
 */

public class NoticeServiceStatusRequest extends BaseRequest{

    /**
     * The id of the notice being queried.
     */
    public int id;

    public int type;

    public int user_id;
}
