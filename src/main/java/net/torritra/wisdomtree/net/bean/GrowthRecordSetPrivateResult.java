package net.torritra.wisdomtree.net.bean;

/**
 * No extra fields beyond BaseResult.
 */
public class GrowthRecordSetPrivateResult extends BaseResult {

}
