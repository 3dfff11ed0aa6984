package net.torritra.wisdomtree.net.bean;

/**
 * Counts arrive at the top level, not wrapped inside a data object.
 */
public class PersonaHomePageHeadResult extends BaseResult {
    public String avatar;
    public String name;
    public int notice;
    public int comment;
    public String wall;
    public int to_comment;
    public int to_praise;
    public int review;
    public int visit;

    public int post_message;

}
