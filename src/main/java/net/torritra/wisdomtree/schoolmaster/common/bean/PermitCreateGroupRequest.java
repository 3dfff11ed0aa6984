package net.torritra.wisdomtree.schoolmaster.common.bean;

import java.util.List;

import net.torritra.wisdomtree.net.bean.BaseRequest;

public class PermitCreateGroupRequest extends BaseRequest {
    /**
     * A list of user ids together with one isChecked value that applies to all of them.
     */
    public List<Integer> userIds;
    public int isChecked;
    public int schoolId;
    public int type;
    public int classId;

}
