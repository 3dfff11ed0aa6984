package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

/**
 * Both data and list are lists of lists, which lets entries be grouped into rows or sections.
 */
public class SchoolParadiseResult extends BaseResult{

    public class Datainfo{
        /**
         * is_new and is_time are integer flags, and their values are not defined here.
         */
        public int is_new;
        public int is_time;
        public String title;
        public String icon;
        public String url;
        public String start_time;
        public String end_time;
        public String point;
        public String desc;
        public int type;
        public int new_num ;
    }

    /**
     * Either field can be null if the response leaves it out.
     */
    public ArrayList<ArrayList<Datainfo>> data;
    public ArrayList<ArrayList<Datainfo>> list;

}
