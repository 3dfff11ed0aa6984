package net.torritra.wisdomtree.net.bean;

/**
 * status defaults to 1 when the server omits it.
 */
public class RedTagBean {
    public String menuId;
    public int status=1;
    public int menuType;
    public int dotNum;
    public String dotType;
    public String dotTitle;
}
