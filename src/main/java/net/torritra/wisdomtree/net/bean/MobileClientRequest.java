package net.torritra.wisdomtree.net.bean;

/**
 * 描述:该接口查询手机号是否存在于家长、老师、校长端
 */
public class MobileClientRequest extends BaseRequest {
    /** 要查询的手机号 */
    public String mobile;
}
