package net.torritra.wisdomtree.net.bean;

/**
 * Coin balance request for a single user.
 */
public class GetZhdRequest extends BaseRequest {

    public int user_id;
}
