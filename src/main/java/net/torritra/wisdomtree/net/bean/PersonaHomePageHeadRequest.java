package net.torritra.wisdomtree.net.bean;

/**
 * Requests the header data for the given user's personal home page.
 */
public class PersonaHomePageHeadRequest extends BaseRequest {
    public int user_id;
}
