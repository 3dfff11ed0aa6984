package net.torritra.wisdomtree.net.bean;

/**
 * Carries upload credentials; service_time is the server clock as a long.
 */
public class QiNiuTokenResult extends BaseResult {
    public String host;
    public long service_time;
    public String secretKey;
    public String bucket;
    public String accessKey;
    public String domain;
}
