package net.torritra.wisdomtree.net.bean;

/**
 * 刷新邀请链接 接口
 */
public class InviteRefreshCacheRequest extends BaseRequest {


    /**
     * Sends only the BaseRequest fields.
     */
    public InviteRefreshCacheRequest() {
    }

}
