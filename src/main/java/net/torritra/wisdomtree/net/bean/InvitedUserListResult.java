package net.torritra.wisdomtree.net.bean;

import java.util.List;

public class InvitedUserListResult extends BaseResult {

    /**
     * invite_list may be null when the payload omits it.
     */
    public List<UserInfo> invite_list;
}
