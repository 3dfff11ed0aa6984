package net.torritra.wisdomtree.net.bean;

/**
 * 日志上传请求和返回
 */

public class LogBean {
    public String requesturl;
    public String requestData;
    public String agency;
    public String backMessage;
    /**
     * Set to LogUtils.LOGTYPE_REQUEST (1001) or LogUtils.LOGTYPE_RESULT (1002).
     */
    public int logType;//日志记录类型，见LogUtils.LOGTYPE_REQUEST / LogUtils.LOGTYPE_RESULT
}
