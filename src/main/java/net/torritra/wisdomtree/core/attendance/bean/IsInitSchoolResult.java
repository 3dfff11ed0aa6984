package net.torritra.wisdomtree.core.attendance.bean;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * School initialisation flag, returned as a string.
 */
public class IsInitSchoolResult extends BaseResultV2{
    public String data;
}
