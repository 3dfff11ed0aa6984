package net.torritra.wisdomtree.net.bean;

/**
 * Do-not-disturb response made of a code and a message only.
 */
public class GroupNoDisturbingResult extends BaseResult {

    public String code;
    public String msg;
}
