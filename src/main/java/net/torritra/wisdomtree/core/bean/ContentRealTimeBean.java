package net.torritra.wisdomtree.core.bean;

/**
 * 用户botaoClick数据Bean
 */

public class ContentRealTimeBean {

    /**
     * Click event record with string IDs only.
     */
    public String version;

    /**
     * 以下参数方便定义一般格式
     */
    public String element;

    /**
     * 以下参数主要用户botaoClick类型事件
     */
    public String child_id;
    public String itemid;
}
