package net.torritra.wisdomtree.net.bean.yszb.video_360;

import net.torritra.wisdomtree.net.bean.yszb.BaseYszbRequest;

public class DeleteProgramRequest extends BaseYszbRequest {

    public int userId;
    public int schoolId;
    public int programId;//节目名称ID
    public int classId;//班级ID
    /**
     * This is named roleId here, whereas the other requests name it role.
     */
    public int roleId;//角色ID，教师：1  管理者：2
}
