/*
 * Plain request bean naming the user and the notice whose reminder options are asked for.
 */
package net.torritra.wisdomtree.core.notice.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * 再次提醒的可用方式
 */
public class NoticeAgainRememberRequest extends BaseRequest {
    public int userId;
    public int noticeId;
}
