/*
 * Result bean whose data object has no fields, so a response carries nothing beyond what
 * BaseResultV2 holds.
 */
package net.torritra.wisdomtree.core.notice.bean;

import java.io.Serializable;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 再次提醒的结果
 */
public class NoticeAchieveResult extends BaseResultV2 {
    public NoticeAchieveData data;

    public static class NoticeAchieveData implements Serializable {
    }
}
