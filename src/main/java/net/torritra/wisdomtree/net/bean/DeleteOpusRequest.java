package net.torritra.wisdomtree.net.bean;

/**
 * 删除作品信息
 *
 */
public class DeleteOpusRequest extends BaseRequest {

    public int id;// 作品id
    public int user_id;// 用户id
}
