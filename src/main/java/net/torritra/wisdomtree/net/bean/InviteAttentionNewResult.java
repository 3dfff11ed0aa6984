package net.torritra.wisdomtree.net.bean;

public class InviteAttentionNewResult extends BaseResult {
    /**
     * count and data come back together; data describes one invitation and may be null.
     */
    public int count;
    public InviteAttentionNewData data;
    public class InviteAttentionNewData{
        public String inviterUserRole;
        public String userRole;
        public String createTime;
        public String message;
        public String inviterChildName;
        public String inviterChildAvatar;
        public int inviterChildId;
        public int inviterUserId;
    }
}
