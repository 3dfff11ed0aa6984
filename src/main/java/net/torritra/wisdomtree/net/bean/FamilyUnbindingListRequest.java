package net.torritra.wisdomtree.net.bean;

/**
 * Request body carrying the id of the user whose unbinding list is fetched, as a string.
 */
public class FamilyUnbindingListRequest extends BaseRequest {

    public String user_id;
}
