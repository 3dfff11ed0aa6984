package net.torritra.wisdomtree.schoolmaster.workstate.bean;

/**
 * Carries the ad slot and device source on top of the common school and user ids.
 */
public class CardAdRequest extends CardItemBaseRequest {
    public String ratioType;
    public int platform;//设备来源
    public int adp;//广告位置
}
