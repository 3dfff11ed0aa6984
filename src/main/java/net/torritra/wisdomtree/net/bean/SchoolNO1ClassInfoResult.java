package net.torritra.wisdomtree.net.bean;

/**
 * Defaults to 0 when no top class is returned.
 */
public class SchoolNO1ClassInfoResult extends BaseResult{
    public int top_class_id = 0;

    public String top_class_name;

    public String top_name;

    public String top_pic;

    /**
     * The same type nests inside itself, so the data may come either at the top level or under
     * list.
     */
    public SchoolNO1ClassInfoResult list;

}
