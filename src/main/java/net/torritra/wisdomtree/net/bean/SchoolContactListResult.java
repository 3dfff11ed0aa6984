package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

/**
 * Every list starts out empty, so a field missing from the response gives an empty list and not
 * null.
 */
public class SchoolContactListResult extends BaseResult {

    // 老师
    public ArrayList<UserInfo> teacher = new ArrayList<>();
    // 领导
    public ArrayList<UserInfo> leader = new ArrayList<>();
    public ArrayList<UserInfo> users = new ArrayList<>();

    /**
     * list sits next to users and the role lists, and nothing here says which one gets filled.
     */
    public ArrayList<UserInfo> list = new ArrayList<>();


}
