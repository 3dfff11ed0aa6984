package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

public class RangeListResult extends BaseResult {

    /**
     * Each item pairs one group header with its child classes, which drives a two-level expandable
     * list.
     */
    public ArrayList<Items> item;

    public class Items {
        public Group big_title; //大标题
        public ArrayList<Child> list;
    }

    public class Group {
        public String title;
        public int maintype;
        /**
         * The selection and expansion flags hold client UI state and both start false.
         */
        public boolean isselect = false;    //大标题选择默认状态，没有选中 false
        public boolean isExpand = false;    //大标题展开默认状态，默认没有展开
    }

    public class Child {
        public String class_name;
        public int class_id;
        /**
         * Child selection is tracked separately from the group's isselect.
         */
        public boolean isselect = false;    //小标题选择默认状态，没有选中 false
    }
}
