package net.torritra.wisdomtree.net.bean;

/**
 * 获取老师邮箱的请求
 */
public class SophTabLoidEmailAddressRequest extends BaseRequest {
    /**
     * Looks up a teacher's email address by user id.
     */
    public int userId;
}
