package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

/**
 * Extends BaseResultV2, and the red-dot beans sit directly in data.
 */
public class RedTagQueryResult extends BaseResultV2 {

    public ArrayList<RedTagBean> data;

}
