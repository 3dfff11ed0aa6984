package net.torritra.wisdomtree.core.circle_common.bean;

import java.io.Serializable;
import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 班级好友圈请求结果返回  允许发布班级好友圈班级列表
 */
public class ClassCircleListResult extends BaseResultV2 implements Serializable {
    /**
     * The circles where class posts may be published, and the operator.
     */
    public ClassListData data;

    public static class ClassListData implements Serializable {
        public OperatorInfo operator;
        public ArrayList<CircleInfoResult.CircleInfo> circles;
    }

    /**
     * Inner non-static class; each instance needs an enclosing result instance.
     */
    public class OperatorInfo implements Serializable {
        public String name;
        public String time;
    }
}
