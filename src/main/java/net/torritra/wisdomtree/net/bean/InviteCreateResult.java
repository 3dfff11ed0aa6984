package net.torritra.wisdomtree.net.bean;

/**
 * 邀请创建响应
 */
public class InviteCreateResult extends BaseResultV2 {

    public class ShareInfo {

        //分享图连接
        public String imgUrl;
        //分享连接
        public String inviteUrl;
        //分享标题
        public String title;
        //分享内容
        public String content;
    }

    /**
     * data holds the share details and may be null.
     */
    public ShareInfo data;


}
