package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

public class KindergartenRep extends BaseResult {

    public String school_name;
    public String home_page_url;
    /**
     * list is nested, with each inner list one group of BaseInfo items. top is a single flat list.
     */
    public ArrayList<ArrayList<TabMoreResult.BaseInfo>> list;
    public ArrayList<TabMoreResult.BaseInfo> top;
}
