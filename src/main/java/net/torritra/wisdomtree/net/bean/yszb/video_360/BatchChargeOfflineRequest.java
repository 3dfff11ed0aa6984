package net.torritra.wisdomtree.net.bean.yszb.video_360;

import java.util.List;

import net.torritra.wisdomtree.net.bean.yszb.BaseYszbRequest;

public class BatchChargeOfflineRequest extends BaseYszbRequest {

    public List<BCParentList> parentList;
    /**
     * This reuses ChildParentListResult.ChildrenList, so changing that class also changes the body
     * of this request.
     */
    public List<ChildParentListResult.ChildrenList> childList;

    /**
     * money is a string amount and is not validated here.
     */
    public String money;
    public String endTime;
    public int type;//移动后台传固定1
    public int templetId;
    public int templateType;//移动后台传固定1

    /**
     * Like Appinfo, this is a non-static inner class bound to its enclosing request.
     */
    public class BCParentList {
        public int childId;
        public String childName;
        public String call;//家长姓名
        public String mobile;//家长电话
        public int userId;
    }
}
