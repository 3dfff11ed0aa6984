package net.torritra.wisdomtree.net.bean;

/**
 * Recipes request with two user ids and a page number.
 */
public class GetRecipesRequest extends BaseRequest {

    public int myuser_id;
    public int user_id;
    public int page;
}
