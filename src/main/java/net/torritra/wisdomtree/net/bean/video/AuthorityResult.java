package net.torritra.wisdomtree.net.bean.video;

/**
 * Does not extend BaseResult; the payload is under data.
 */
public class AuthorityResult {
    public Authority data;

    public class Authority {
        public int authority; //是否有查看摄像头的权限标识（0：无，1：有）
        public int reason;    //导致无权限原因(0：未开通权限， 1：没有开通学校，2：视频已过试看期 3：视频到期)
    }
}
