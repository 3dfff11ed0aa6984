package net.torritra.wisdomtree.net.bean;

public class InParkAcceptResult {
    public int code;
    public String msg;
    /**
     * applyId is a long, so it should not be narrowed to int.
     */
    public ParkAccept data;

    public class ParkAccept {
        public long applyId;
    }
}
