package net.torritra.wisdomtree.schoolmaster.common.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Carries the same user identity fields as DimissionSchoolReq.
 */
public class KindergarentInfoListReq extends BaseRequest {
    public int userId;
    public int userType;
    public String uid;
    public int schoolId;
}
