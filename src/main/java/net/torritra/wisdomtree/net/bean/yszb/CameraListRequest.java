package net.torritra.wisdomtree.net.bean.yszb;

/**
 * role is left at 0 when not set, which the parent client relies on because it sends no role.
 */
public class CameraListRequest extends BaseYszbRequest {

    public int schoolId;
    public int classId;
    public int userId;

    public int role; //教师和平台版需要 1：教师端  2：平台版  ，家长端不需要这个参数
}
