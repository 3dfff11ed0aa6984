package net.torritra.wisdomtree.net.bean;

import java.util.List;

public class ChildrenListResult  extends BaseResult {

    public List<Children> children;

    public class Children {
        public String name;//宝宝姓名
        public int class_id;
        public int child_id;
        public int school_id;
        //是否已经被选中。1被选中 0未被选中
        public int is_checked=0;
        public String avatar;
    }

}
