package net.torritra.wisdomtree.schoolmaster.workstate.bean;

import java.util.ArrayList;

public class NewFunctionBean {
    public ArrayList<NewFunctionItem> list;

    /**
     * Non-static inner class, so creating it needs an outer instance.
     */
    public class NewFunctionItem {
        public String menuCode;
    }
}
