package net.torritra.wisdomtree.core.attendance.bean;

/**
 * Shared code, ret and msg envelope for responses without a payload.
 */
public class BaseResult {
    public String code;
    public boolean ret;
    public String msg;
}
