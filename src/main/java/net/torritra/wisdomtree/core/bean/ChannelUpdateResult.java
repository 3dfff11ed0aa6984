package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

public class ChannelUpdateResult extends BaseResultV2 {
    /**
     * Starts as true when the response leaves data out.
     */
    public boolean data = true;
}
