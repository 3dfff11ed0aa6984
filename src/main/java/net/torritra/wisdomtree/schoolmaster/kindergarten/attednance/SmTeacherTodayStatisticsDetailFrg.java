package net.torritra.wisdomtree.schoolmaster.kindergarten.attednance;

/**
 * 园长端今日考情统计详情页
 *
 */

public abstract class SmTeacherTodayStatisticsDetailFrg extends SmTeacherStatisticsDetailBaseFrg {

}
