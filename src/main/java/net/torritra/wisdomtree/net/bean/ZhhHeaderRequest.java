package net.torritra.wisdomtree.net.bean;

/**
 * Request for a resident, column or album header, keyed by wisId and the viewing parent's userId.
 */
public class ZhhHeaderRequest extends BaseRequest {
    public int wisId; // 专栏居民id
    public int userId; // 家长yhid
    public int clientType; // 手机客户端类型
}
