package net.torritra.wisdomtree.net.bean;

/**
 * Do-not-disturb request for one group. enabled is the new state.
 */
public class GroupNoDisturbingRequest extends BaseRequest {

    public String group_id;
    public boolean enabled;
}
