package net.torritra.wisdomtree.net.bean;

/**
 * Every field is transient, so none of them is written out with the request and they only steer
 * client handling.
 */
public class RequestCfgBean {

    /**
     * 默认为true 如果false的话请求失败 不会弹出失败消息
     */
    public transient boolean showFailMsg = true;

    /**
     * 默认为true 是否需要加密
     */
    public transient boolean needAES = true;

    /**
     * 网络请求链接超时时间
     */
    public transient int connectOutTime = 30;

    /**
     * 调用接口的用户代理 false 为模拟服务器 true 以当前机型调用
     */
    public transient boolean buseragent = false;

    /**
     * 默认false 是否立即返回结果不将请求放入线程池中
     */
    public transient boolean directReturn = false;

    /**
     * 要访问的目标URL，方便拦截器过滤
     */
    public transient String targetUrl;

    /**
     * 是否成功，方便拦截器过滤
     */
    public transient boolean isSuccess;

    /**
     * 开始时间，方便拦截器计算每个网络请求的耗时
     */
    public transient long startTime;

    /**
     * 结束时间，方便拦截器计算每个网络请求的耗时
     */
    public transient long endTime;
}
