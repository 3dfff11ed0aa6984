package net.torritra.wisdomtree.net.bean;

public class ImUserUnregisteredRequest extends BaseRequest {

    /**
     * Holds the id of the user being checked for IM registration.
     */
    public int user_id;

}
