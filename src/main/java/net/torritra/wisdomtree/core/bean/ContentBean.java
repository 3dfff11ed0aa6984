package net.torritra.wisdomtree.core.bean;

/**
 * Generic event record; extend holds any extra payload without a fixed type.
 */
public class ContentBean {
    public String version;
    /**
     * 以下参数方便定义一般格式
     */
    public String event;
    public String element;
    public Object extend;
    public long timestamp;
}
