package net.torritra.wisdomtree.net.bean;

import java.util.List;

public class ChildrenResult extends BaseResult {
    /**
     * A null list means none were returned.
     */
    public List<KindergarentChildrenInfoBean> children;


}
