package net.torritra.wisdomtree.net.bean;

/**
 * WeChat user response. data may be absent on failure.
 */
public class GetWeChatUserInfoResult extends BaseResult {

    public String code;
    public String msg;
    public DataInfo data;

    public class DataInfo {
        public String token_id;// 微信公众号的token_id
        public String username;// 微信公众号的username
    }
}
