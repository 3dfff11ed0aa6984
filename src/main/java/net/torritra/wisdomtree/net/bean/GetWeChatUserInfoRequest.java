package net.torritra.wisdomtree.net.bean;

/**
 * Request to fetch the linked WeChat user by token_id.
 */
public class GetWeChatUserInfoRequest extends BaseRequest {

    public String token_id;
}
