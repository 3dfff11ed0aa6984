package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.RequestCfgBean;

/**
 * Real-time log upload, built on RequestCfgBean rather than BaseRequest.
 */
public class UploadLogRealTimeRequest extends RequestCfgBean {

    public int uid;
    public String key;
    public long timestamp;
    public String content;
    public String log_type;

}
