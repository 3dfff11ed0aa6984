package net.torritra.wisdomtree.schoolmaster.common.bean;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

public class HandoverPresidentRes extends BaseResultV2 {
    public ArrayList<HandoverPresident> data;

    /**
     * Static, so it can be created without an outer result.
     */
    public static class HandoverPresident {
        public int userId;
        public String name;
    }
}
