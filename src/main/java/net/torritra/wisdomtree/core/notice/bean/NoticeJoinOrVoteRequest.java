/*
 * Request bean for a join or vote action: the notice, the chosen key, and who acts, given as user,
 * class, child, school and role.
 */
package net.torritra.wisdomtree.core.notice.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * 报名或投票
 */
public class NoticeJoinOrVoteRequest extends BaseRequest {
    public int noticeId;
    public String key;// 报名为 参加/不参加，投票为所选项
    public int userId;
    public int classId;
    public int childId;
    public int schoolId;
    public int role;
}
