package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Asks for share content for one notice, named by noticeId.
 */
public class NoticeShareRequest extends BaseRequest {
    public int noticeId;
}
