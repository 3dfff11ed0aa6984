package net.torritra.wisdomtree.net.bean.yszb.video_360;

import java.util.List;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 学生以及家长返回数据
 * 通过选中、父母是是否vip来做条件判断
 */
public class ChildParentListResult extends BaseResultV2 {
    public ChildParent data;

    public class ChildParent {
        /**
         * This may be null when the class has no children.
         */
        public List<ChildrenList> children;
    }

    public class ChildrenList {
        /**
         * This may be null or empty when a child has no parents listed.
         */
        public List<ParentList> parentList;
        public String avatar;
        /**
         * childCheck and parentCheck record selection state, which callers use together with
         * isVip.
         */
        public int childCheck;
        public int childId;
        public String childName;
        public int classId;
        public String className;
        public String endTime;
        public int isVip;//是否vip:0否 1是
    }

    public class ParentList {
        public String call;//家长姓名
        public int childId;
        public String childName;
        public String endTime;
        public String mobile;//家长电话
        public int isVip;//是否vip:0否 1是
        /**
         * This is the per-parent selection flag that is later copied into
         * BatchChargeOfflineRequest.BCParentList.
         */
        public int parentCheck;//是否选中家长
        public int userId;
    }
}
