package net.torritra.wisdomtree.net.bean.yszb.video_360;

import net.torritra.wisdomtree.net.bean.yszb.BaseYszbRequest;

/**
 * 班级/园长 修改节目开放状态 老师使用
 */
public class UpdateTeacherProgramStatusRequest extends BaseYszbRequest {
    public int schoolId;
    /**
     * Here 1 means teachers may set program openness and 0 means they may not.
     */
    public int isTeacherSettings;// isTeacherSettings：是否可以设置节目开放 【0：不可以 1：可以】
    public int userId;
}
