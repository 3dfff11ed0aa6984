package net.torritra.wisdomtree.net.bean;

public class InviteSendResult extends BaseResult {

    /**
     * Returns one UserInfo, while the invited list returns many.
     */
    public UserInfo userInfo;
}
