package net.torritra.wisdomtree.net.bean;

/**
 * 获取老师邮箱的结果
 */
public class SophTabLoidEmailAddressResult extends BaseResult{

    /**
     * A single email string.
     */
    public String email;
}
