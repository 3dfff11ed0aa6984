package net.torritra.wisdomtree.net.bean;

/**
 * user_id is sent as 0 unless set.
 */
public class ParentPickListRequest extends BaseRequest {
    //接送班级返回的实体类中定义的 id
    public int user_id;
}
