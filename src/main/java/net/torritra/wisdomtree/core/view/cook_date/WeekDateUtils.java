/*
 * Parses and formats day strings with SimpleDateFormat in Locale.CHINA and does week arithmetic on
 * Calendar. Every public method that reads a date goes through parse, which returns null for bad
 * or null input. Callers then fall back to an empty list, 0, false or the unchanged string.
 */
package net.torritra.wisdomtree.core.view.cook_date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 食谱周历的日期计算。周一到周日为一周（getWeekDays、getWeekDayIndex）；
 * isSameWeek 按 Calendar 的周（周日开始）比较。日期字符串默认 yyyy-MM-dd。
 */
public class WeekDateUtils {

    private static final String DAY_PATTERN = "yyyy-MM-dd";

    public static String formatNow(String pattern) {
        return formatMillis(System.currentTimeMillis(), pattern);
    }

    public static String formatMillis(long millis, String pattern) {
        // A new formatter is made on each call, so no formatter instance is shared between
        // threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    static Calendar parse(String date, String pattern) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(date));
            return c;
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * date 所在周（周一到周日）七天的 0 点毫秒数；日期无法解析时为空列表
     */
    public static ArrayList<Long> getWeekDays(String date, String pattern) {
        ArrayList<Long> days = new ArrayList<>();
        Calendar c = parse(date, pattern);
        if (c == null) {
            return days;
        }
        // Clearing the time fields makes each listed value the first millisecond of its day.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Steps back to Monday. A Wednesday has index 3, so it moves 1 - 3 = -2 days; a Sunday has
        // index 7 and moves back 6 days.
        c.add(Calendar.DAY_OF_MONTH, 1 - getWeekDayIndex(c));
        for (int i = 0; i < 7; i++) {
            days.add(c.getTimeInMillis());
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /**
     * Calendar 的星期：周日 1，周一 2 …… 周六 7；无法解析时为 0
     */
    public static int getDayOfWeek(String date, String pattern) {
        Calendar c = parse(date, pattern);
        return c == null ? 0 : c.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 在周一开始的一周里是第几天：周一 1 …… 周日 7；无法解析时为 0
     */
    public static int getWeekDayIndex(String date, String pattern) {
        Calendar c = parse(date, pattern);
        return c == null ? 0 : getWeekDayIndex(c);
    }

    private static int getWeekDayIndex(Calendar c) {
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        // Shifts Calendar's Sunday-first numbering to a Monday-first week: Monday 2 becomes 1, and
        // Sunday 1 becomes 7.
        return dayOfWeek == Calendar.SUNDAY ? 7 : dayOfWeek - 1;
    }

    public static boolean isSunday(String date) {
        return getDayOfWeek(date, DAY_PATTERN) == Calendar.SUNDAY;
    }

    public static boolean isToday(String date) {
        // This is a plain string comparison, so only a date written exactly as yyyy-MM-dd with
        // leading zeros can match.
        return formatNow(DAY_PATTERN).equals(date);
    }

    public static String getPreviousDay(String date) {
        return addDays(date, -1);
    }

    public static String getPreviousWeekDate(String date) {
        return addDays(date, -7);
    }

    public static String getNextWeekDate(String date) {
        return addDays(date, 7);
    }

    private static String addDays(String date, int days) {
        Calendar c = parse(date, DAY_PATTERN);
        if (c == null) {
            // An unparsable date is returned unchanged.
            return date;
        }
        // Calendar.add carries over into the month and year, and the result is written again as
        // yyyy-MM-dd.
        c.add(Calendar.DAY_OF_MONTH, days);
        return formatMillis(c.getTimeInMillis(), DAY_PATTERN);
    }

    /**
     * 两个日期是否在 Calendar 的同一周（同一年的同一个 WEEK_OF_YEAR，周日开始）
     */
    public static boolean isSameWeek(String date1, String date2) {
        Calendar c1 = parse(date1, DAY_PATTERN);
        Calendar c2 = parse(date2, DAY_PATTERN);
        if (c1 == null || c2 == null) {
            return false;
        }
        c1.setFirstDayOfWeek(Calendar.SUNDAY);
        c2.setFirstDayOfWeek(Calendar.SUNDAY);
        // getWeekYear is compared instead of YEAR, so days of one week spanning the new year
        // compare as the same week. The minimum days of the first week still come from the default
        // locale.
        return c1.getWeekYear() == c2.getWeekYear() && c1.get(Calendar.WEEK_OF_YEAR) == c2.get(Calendar.WEEK_OF_YEAR);
    }
}
