package net.torritra.wisdomtree.net.bean;

/**
 * Coin balance response. gold is a whole count.
 */
public class GetZhdResult extends BaseResult {

    public int gold;
}
