package net.torritra.wisdomtree.core.bean.gardennotice;

import net.torritra.wisdomtree.net.bean.BaseRequest;

public class RangeChoose extends BaseRequest {
    public int userId;
    public int role;
    public int schoolId;
}
