package net.torritra.wisdomtree.core.bean;

import java.io.Serializable;
import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

public class SchoolBusChildResult extends BaseResultV2 {
    public ArrayList<ChildData> data;

    /**
     * onBus is an integer flag, not a boolean.
     */
    public static class ChildData implements Serializable{
        /**
         * childId : 36586744
         * childName : 张830
         */
        public int childId;
        public String childName;
        public int onBus;//是否挂机
    }
}
