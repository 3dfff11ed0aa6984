package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * The result data is a string; the sample shows "1".
 */
public class LeaveResult extends BaseResultV2 {

    /**
     * currentTime : 1535469147987
     * data : 1
     * ret : true
     * ver : null
     */

    public String currentTime;
    public String data;
    public boolean ret;
    public Object ver;
}
