package net.torritra.wisdomtree.net.bean;

/**
 * 邀请创建请求
 */
public class InviteCreateRequest extends BaseRequest {

    /**
     * type is sent together with classId and schoolId.
     */
    public int type;

    //班级ID
    public int classId;

    //学校ID
    public int schoolId;

}
