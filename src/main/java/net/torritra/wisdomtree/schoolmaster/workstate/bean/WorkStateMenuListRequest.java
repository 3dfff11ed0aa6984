package net.torritra.wisdomtree.schoolmaster.workstate.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

public class WorkStateMenuListRequest extends BaseRequest {
    public int client_type;
    public int userId;
    /**
     * Same id fields as the card list request.
     */
    public int schoolId;
}
