package net.torritra.wisdomtree.net.bean;

/**
 * 删除活动信息
 *
 */
public class DeletePlayPicRequest extends BaseRequest {

    public int user_id;// 用户id
    public int id;// 活动id
    public int class_id;// 班级id
}
