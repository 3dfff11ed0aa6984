package net.torritra.wisdomtree.net.bean.punch;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 解绑 V2
 */
public class UnbindResult extends BaseResultV2 {
}
