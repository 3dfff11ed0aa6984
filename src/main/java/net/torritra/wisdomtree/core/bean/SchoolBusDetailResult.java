package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

public class SchoolBusDetailResult extends BaseResultV2 {
    /**
     * data is the same shape as the list items.
     */
    public SchoolBusData data;
}
