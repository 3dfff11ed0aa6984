package net.torritra.wisdomtree.net.bean;

/**
 * data defaults to false, so hot fixes stay off when the field is missing.
 */
public class HotFixSwitchResult extends BaseResult {

    public boolean data =  false;//true 支持热修复; false 不支持热修复
}
