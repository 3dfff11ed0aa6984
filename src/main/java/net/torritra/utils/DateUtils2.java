/*
 * Formats, parses and compares dates with SimpleDateFormat and Calendar, mostly as static wrappers
 * around a few core methods. Each format or parse makes a fresh SimpleDateFormat in the default
 * locale and time zone, so no formatter is shared between threads. Day arithmetic truncates both
 * dates to local midnight before comparing, and dateDiff builds a years, months, days split by
 * borrowing from the month before the end date.
 */
package net.torritra.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils2 {

    /**
     * 当前时间按 pattern 格式化
     */
    public static String formatNow(String pattern) {
        return format(new Date(), pattern);
    }

    /**
     * format, formatCurrentTime, formatDate, formatTime, getCurrentDate and getCurrentTime all
     * delegate to formatNow.
     */
    public static String format(String pattern) {
        return formatNow(pattern);
    }

    public static String formatCurrentTime(String pattern) {
        return formatNow(pattern);
    }

    public static String formatDate(String pattern) {
        return formatNow(pattern);
    }

    public static String formatTime(String pattern) {
        return formatNow(pattern);
    }

    public static String getCurrentDate(String pattern) {
        return formatNow(pattern);
    }

    public static String getCurrentTime(String pattern) {
        return formatNow(pattern);
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    /**
     * 解析失败返回 null
     */
    public static Date parseDate(String date, String pattern) {
        try {
            // Text that does not match the pattern, or a null text or pattern, lands in the catch
            // and gives null.
            return new SimpleDateFormat(pattern).parse(date);
        } catch (Exception e) {
            return null;
        }
    }

    public static Date parse(String date, String pattern) {
        return parseDate(date, pattern);
    }

    /**
     * 从 patternIn 转成 patternOut，解析失败返回 ""
     */
    public static String reformat(String date, String patternIn, String patternOut) {
        Date d = parseDate(date, patternIn);
        return d == null ? "" : format(d, patternOut);
    }

    /**
     * 按日历天计算 a 减 b 的天数：a 晚于 b 时为正
     */
    public static int daysBetween(Date a, Date b) {
        // Rounding absorbs days of 23 or 25 hours across daylight saving changes; without it a
        // 23-hour span would truncate to zero days.
        return (int) Math.round((startOfDay(a) - startOfDay(b)) / (24 * 60 * 60 * 1000.0));
    }

    /**
     * 按天比较：a 的日期早于 b 时小于 0，同一天为 0
     */
    public static int compareDay(Date a, Date b) {
        return Integer.signum(daysBetween(a, b));
    }

    public static int compare(Date a, Date b) {
        return compareDay(a, b);
    }

    /**
     * a、b 为同一格式的日期串（yyyy-MM-dd HH:mm:ss、yyyy-MM-dd 或 HH:mm），a 早于 b 时为 true
     */
    public static boolean isBefore(String a, String b) {
        Date da = parseAny(a);
        Date db = parseAny(b);
        return da != null && db != null && da.before(db);
    }

    /**
     * from 到 to（yyyy-MM-dd）相差的 {年, 月, 天}，解析失败返回 null
     */
    public static int[] dateDiff(String from, String to) {
        Date fromDate = parseDate(from, "yyyy-MM-dd");
        Date toDate = parseDate(to, "yyyy-MM-dd");
        if (fromDate == null || toDate == null) {
            return null;
        }
        Calendar start = Calendar.getInstance();
        start.setTime(fromDate);
        Calendar end = Calendar.getInstance();
        end.setTime(toDate);
        int years = end.get(Calendar.YEAR) - start.get(Calendar.YEAR);
        int months = end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
        int days = end.get(Calendar.DAY_OF_MONTH) - start.get(Calendar.DAY_OF_MONTH);
        // Example: from the 15th to the 10th two months later, days is -5, so months drops from 2
        // to 1 and days becomes 23 when the month before the end has 28 days.
        if (days < 0) {
            // 借上个月的天数
            months--;
            Calendar prev = (Calendar) end.clone();
            prev.add(Calendar.MONTH, -1);
            days += prev.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        // A negative month count borrows a year, so a later month in an earlier year still gives
        // non-negative months.
        if (months < 0) {
            years--;
            months += 12;
        }
        return new int[]{years, months, days};
    }

    public static int[] diffYearMonthDay(String from, String to) {
        return dateDiff(from, to);
    }

    public static int[] getDateDiff(String from, String to) {
        return dateDiff(from, to);
    }

    /**
     * 生日到今天的 {岁, 月, 天}
     */
    public static int[] calculateAge(String birthday) {
        // Today as yyyy-MM-dd, so the age counts whole calendar days.
        return dateDiff(birthday, formatNow("yyyy-MM-dd"));
    }

    public static int[] parseBirthday(String birthday) {
        return calculateAge(birthday);
    }

    private static long startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static Date parseAny(String date) {
        if (date == null) {
            return null;
        }
        // Picks the pattern from the text: longer than 10 chars means date and time, a colon means
        // HH:mm, otherwise a plain date; "09:30" parses as HH:mm.
        String pattern = date.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : date.contains(":") ? "HH:mm" : "yyyy-MM-dd";
        return parseDate(date, pattern);
    }
}
