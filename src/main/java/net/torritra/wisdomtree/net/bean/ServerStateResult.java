package net.torritra.wisdomtree.net.bean;

/**
 * This class does not extend BaseResult, so it carries no base result fields.
 */
public class ServerStateResult {
    public int server_state;
    public String server_info;

}
