package net.torritra.wisdomtree.core.circle_common.bean;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 用户参与的所有好友圈列表
 */
public class CircleListResult extends BaseResultV2 {
    /**
     * The data list may be null or empty when the user is in no circle.
     */
    public ArrayList<CircleInfoResult.CircleInfo> data;
}
