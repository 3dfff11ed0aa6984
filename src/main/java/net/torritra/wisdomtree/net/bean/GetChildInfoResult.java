package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

/**
 * Child list response. isSelect defaults to false and is there for local selection state.
 */
public class GetChildInfoResult extends BaseResultV2 {

    public ArrayList<ChildBean> data;

    public class ChildBean {
        public boolean isSelect;
        public int childId;
        public String childName;
    }

}
