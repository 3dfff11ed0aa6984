/*
 * Request bean naming the notice and the user whose tracking data is fetched.
 */
package net.torritra.wisdomtree.core.notice.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * 公告追踪
 */
public class NoticeTrackRequest extends BaseRequest {
    public int noticeId;
    public int userId;
}
