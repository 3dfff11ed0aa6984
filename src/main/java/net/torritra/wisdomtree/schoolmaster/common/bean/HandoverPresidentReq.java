package net.torritra.wisdomtree.schoolmaster.common.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Carries the school and the user for a handover.
 */
public class HandoverPresidentReq extends BaseRequest {
    public int schoolId;
    public int userId;
}
