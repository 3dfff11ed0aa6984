package net.torritra.wisdomtree.net.bean;

/**
 * icon is an int, unlike the String icon in RelationInfo.
 */
public class RelationListBean {
    public int icon;
    public String name;
    public int type;
}
