package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

/**
 * The relation list comes in data; code and msg are strings.
 */
public class RelationResultV6 extends BaseResult {
    public ArrayList<RelationInfo> data;
    public String code;
    public String msg;

    public class RelationInfo {
        public String call;
        public String icon;
        public int typeId;
    }
}
