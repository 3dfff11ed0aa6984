package net.torritra.wisdomtree.core.bean.push;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * data is a single string; any structure inside it is left to the caller to parse.
 */
public class AliPushClientResult extends BaseResultV2 {
    public String data;
}
