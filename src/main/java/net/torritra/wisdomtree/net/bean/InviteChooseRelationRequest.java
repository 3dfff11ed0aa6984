package net.torritra.wisdomtree.net.bean;

public class InviteChooseRelationRequest extends BaseRequest {

    /**
     * 已注册且是上京用户ID
     */
    public int user_id;

}
