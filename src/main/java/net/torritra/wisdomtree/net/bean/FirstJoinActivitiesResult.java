package net.torritra.wisdomtree.net.bean;

/**
 * Note the inverted meaning: 0 means this is the first time joining and 1 means it is not.
 */
public class FirstJoinActivitiesResult extends BaseResult{
    public int is_ok;// 0 首次参加； 1不是首次参加
}
