package net.torritra.wisdomtree.net.bean;

public class InviteFamilyResult extends BaseResult {
    /**
     * num is an int count returned by the invite call.
     */
    public int num;
}
