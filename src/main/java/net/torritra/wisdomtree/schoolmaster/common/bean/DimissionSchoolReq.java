package net.torritra.wisdomtree.schoolmaster.common.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * A request that carries both userId and uid, plus transferUserId.
 */
public class DimissionSchoolReq extends BaseRequest {
    public int userId;
    public String phone;
    public String remark;
    public String code;
    public String uid;
    public int userType;
    public String schoolId;
    public int transferUserId;

}
