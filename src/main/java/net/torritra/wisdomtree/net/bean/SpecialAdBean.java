package net.torritra.wisdomtree.net.bean;

/**
 * Plain bean with no base class; neither field carries a default beyond 0.
 */
public class SpecialAdBean {
    public int ad_id;
    public int start_page_type;

}
