package net.torritra.wisdomtree.net.bean;

/**
 * 家长圈班级管理
 *
 */
public class ManageParentsRequest extends BaseRequest {
    /**
     * Both ids stay 0 unless the caller sets them.
     */
    public int class_id;  //班级id
    public int user_id; //用户ID
}
