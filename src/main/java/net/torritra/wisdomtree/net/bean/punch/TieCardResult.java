package net.torritra.wisdomtree.net.bean.punch;

import net.torritra.wisdomtree.net.bean.BaseResult;

/**
 * Carries its own msg and code in addition to whatever BaseResult holds.
 */
public class TieCardResult extends BaseResult {
    public String msg;
    public int code;
}
