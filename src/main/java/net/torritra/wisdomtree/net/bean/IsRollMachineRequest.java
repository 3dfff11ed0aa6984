package net.torritra.wisdomtree.net.bean;

/**
 * 查询教师删除包机权限
 */
public class IsRollMachineRequest extends BaseRequest {


    /**
     * schoolId scopes the permission check.
     */
    public int schoolId;

}
