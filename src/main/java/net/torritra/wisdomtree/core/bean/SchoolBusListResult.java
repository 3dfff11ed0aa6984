package net.torritra.wisdomtree.core.bean;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

public class SchoolBusListResult extends BaseResultV2 {
    /**
     * Each entry is the same type as the detail result.
     */
    public ArrayList<SchoolBusData> data;

}
