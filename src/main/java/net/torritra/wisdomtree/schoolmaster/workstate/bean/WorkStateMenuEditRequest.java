package net.torritra.wisdomtree.schoolmaster.workstate.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

public class WorkStateMenuEditRequest extends BaseRequest {
    public int client_type;
    public int userId;
    public int schoolId;
    /**
     * A single String, not a list, so the ids are joined before sending.
     */
    public String menuIds;
}
