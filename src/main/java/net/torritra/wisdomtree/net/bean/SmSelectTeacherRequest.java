package net.torritra.wisdomtree.net.bean;

/**
 * 选择老师列表
 */

public class SmSelectTeacherRequest extends BaseRequest {

    /**
     * 学校id
     */
    public int schoolId;

}
