package net.torritra.wisdomtree.core.bean.push;

/**
 * pushRole 0 selects the class circle; other values are not distinguished here.
 */
public class WebPushNativeControllerBean {
    /**
     * 为0时是进入班级圈
     */
    public int pushRole;
    public int circleType;
    public String circleId;
    public String name;
}
