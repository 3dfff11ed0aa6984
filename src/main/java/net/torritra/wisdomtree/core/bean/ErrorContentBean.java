package net.torritra.wisdomtree.core.bean;

/**
 * Error report record holding the failing url and its message.
 */
public class ErrorContentBean {

    public String version;
    /**
     * 以下参数方便定义一般格式
     */
    public String url;
    public String msg;
    public long timestamp;
}
