package net.torritra.wisdomtree.net.bean;

/**
 * 获取邀请H5连接 接口
 */
public class InviteH5LinkRequest extends BaseRequest {

    public int invite_id;
    /**
     * subType is sent together with invite_id.
     */
    public int subType;


}
