/*
 * Plain request bean; callers set the type, school id and notice id directly on public fields.
 */
package net.torritra.wisdomtree.core.notice.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * 再次提醒：1短信 2语音
 */
public class NoticeAchieveRequest extends BaseRequest {
    public int type;
    public int schoolId;
    public int noticeId;
}
