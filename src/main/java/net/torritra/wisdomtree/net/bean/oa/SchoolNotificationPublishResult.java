package net.torritra.wisdomtree.net.bean.oa;

/**
 * Does not extend BaseResult, so only msg is read from the reply.
 */
public class SchoolNotificationPublishResult {

    /** 返回编辑信息 eg. 发布成功 */
    public String msg;
}
