package net.torritra.wisdomtree.net.bean;

/**
 * urlLevelOne and urlLevelTwo are sent as ints.
 */
public class SophTabloidCommentRequest  extends BaseRequest{

    public int id;
    public int userId;

    public int urlLevelOne;
    public int urlLevelTwo;

}
