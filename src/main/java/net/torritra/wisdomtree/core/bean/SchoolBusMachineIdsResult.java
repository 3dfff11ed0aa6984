package net.torritra.wisdomtree.core.bean;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

public class SchoolBusMachineIdsResult extends BaseResultV2 {
    /**
     * The ids come back as strings.
     */
    public ArrayList<String> data;
}
