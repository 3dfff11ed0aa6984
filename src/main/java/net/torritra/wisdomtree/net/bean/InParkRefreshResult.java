package net.torritra.wisdomtree.net.bean;

public class InParkRefreshResult {
    /**
     * Holds only a code and msg; no data payload comes back.
     */
    public int code;
    public String msg;
}
