/*
 * Public mutable fields describe one day in the recipe week view. Nothing is validated, and status
 * starts at COOK_NONE until a caller sets it.
 */
package net.torritra.wisdomtree.core.view.cook_date;

/**
 * 食谱周历中的一天
 */
public class WeekInfo {

    /** 这一天有没有食谱 */
    public enum CookStatus {
        /** 没有食谱 */
        COOK_NONE,
        /** 已发布食谱 */
        COOK_HAS,
        /** 食谱发布失败 */
        COOK_PUBLISH_FAIL
    }

    /** 当天 0 点的毫秒数 */
    public long millis;

    /** 日期，yyyy-MM-dd */
    public String data;

    /** 几号，dd */
    public String day;

    /** 星期几 */
    public String week;

    public boolean isToday;

    public boolean isChecked;

    public CookStatus status = CookStatus.COOK_NONE;
}
