package net.torritra.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    private static long daysInWeek = 7L;

    /**
     * Returns "" for null or empty input; otherwise the result is always exactly 13 characters.
     */
    public static String normalizeMillis(String millis) {
        String normalMillis = "";
        if (null == millis || "".equals(millis)) {
            return normalMillis;
        }
        // Pads with zeros and keeps the first 13 characters. A shorter value such as seconds
        // "1234567890" becomes "1234567890000", and a longer one is cut, so "12345678901234"
        // becomes "1234567890123". A 13-digit millisecond value passes through unchanged.
        normalMillis = millis + "00000000000000";
        normalMillis = new StringBuffer(normalMillis).substring(0, 13);
        return normalMillis;
    }

    /**
     * Parses the input with the caller's pattern s, and for times before this year also formats
     * the output with s. Any parse or format error is printed and "" is returned. A time in the
     * future gives a negative difference and so shows 刚刚.
     */
    public static String formatRelativeTime(String strTimeDateInfo, String s) {
        String strTimeInfo = "";
        if (null == strTimeDateInfo || "".equals(strTimeDateInfo)
                || strTimeDateInfo.startsWith("0000-00-00")) {
            return strTimeInfo;
        }
        SimpleDateFormat formatter;
        // SimpleDateFormat is not thread-safe, so each call builds its own instance.
        formatter = new SimpleDateFormat(s);
        try {
            Date date = formatter.parse(strTimeDateInfo);
            long timeDiff = date.getTime();
            strTimeDateInfo = timeDiff + "";
            strTimeDateInfo = normalizeMillis(strTimeDateInfo);
            timeDiff = Long.parseLong(strTimeDateInfo);
            if (System.currentTimeMillis() - timeDiff < 1 * 60 * 1000) {   // 1分钟内
                strTimeInfo = "刚刚";
            }
            // 半小时内
            else if (System.currentTimeMillis() - timeDiff < 30 * 60 * 1000) {
                // Integer division floors the value, so 125000 ms elapsed gives 2分钟前.
                strTimeInfo = ((System.currentTimeMillis() - timeDiff) / 1000 / 60) + "分钟前";
            } else {
                Calendar c = Calendar.getInstance();
                Calendar cTmp = Calendar.getInstance();
                cTmp.setTimeInMillis(timeDiff);
                // The value from DateUtils2.daysBetween is shown unchanged in the 天前 text when it
                // is below 31.
                int daysBetween = DateUtils2.daysBetween(c.getTime(), cTmp.getTime());
                // Today must be tested before yesterday. Both compare the year, month and
                // day-of-month fields in the default time zone.
                if (cTmp.get(Calendar.YEAR) == c.get(Calendar.YEAR) && cTmp.get(Calendar.MONTH) == c.get(Calendar.MONTH)
                		&& cTmp.get(Calendar.DATE) == c.get(Calendar.DATE)) {
                    SimpleDateFormat formatter1 = new SimpleDateFormat("今天 HH:mm");
                    strTimeInfo = formatter1.format(cTmp.getTime());
                } else if (cTmp.get(Calendar.YEAR) == c.get(Calendar.YEAR) && cTmp.get(Calendar.MONTH) == c.get(Calendar.MONTH)
                		&& cTmp.get(Calendar.DATE) == c.get(Calendar.DATE) - 1) {
                    SimpleDateFormat formatter1 = new SimpleDateFormat("昨天 HH:mm");
                    strTimeInfo = formatter1.format(cTmp.getTime());
                } else if (daysBetween < 31) {   // 30天内
                    strTimeInfo = daysBetween + "天前";
                } else if (cTmp.get(Calendar.YEAR) == c.get(Calendar.YEAR)) {    //今年内
                    SimpleDateFormat formatter1 = new SimpleDateFormat("M月d日 HH:mm");
                    strTimeInfo = formatter1.format(cTmp.getTime());
                } else {
                	SimpleDateFormat formatter1;
                	if (s != null && !s.equalsIgnoreCase("")) {
                		formatter1 = new SimpleDateFormat(s);
                	} else {
                        formatter1 = new SimpleDateFormat("yyyy年M月d日 HH:mm");
                	}
                    strTimeInfo = formatter1.format(cTmp.getTime());
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return strTimeInfo;
    }

    /**
     * Unlike formatRelativeTime, the input must be yyyy-MM-dd HH:mm:ss. s only picks the output
     * pattern for earlier years, with yyyy年M月d日 used when s is null or empty. Minutes are shown up
     * to one hour.
     */
    public static String formatRelativeTimeHours(String strTimeDateInfo, String s) {
        String strTimeInfo = "";
        if (null == strTimeDateInfo || "".equals(strTimeDateInfo)
                || strTimeDateInfo.startsWith("0000-00-00")) {
            return strTimeInfo;
        }
        SimpleDateFormat formatter;
        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = formatter.parse(strTimeDateInfo);
            long timeDiff = date.getTime();
            strTimeDateInfo = timeDiff + "";
            strTimeDateInfo = normalizeMillis(strTimeDateInfo);
            timeDiff = Long.parseLong(strTimeDateInfo);
            if (System.currentTimeMillis() - timeDiff < 1 * 60 * 1000) {   // 1分钟内
                strTimeInfo = "刚刚";
            } else if (System.currentTimeMillis() - timeDiff < 60 * 60 * 1000) {
                strTimeInfo = ((System.currentTimeMillis() - timeDiff) / 1000 / 60) + "分钟前";
            } else {
                Calendar c = Calendar.getInstance();
                Calendar cTmp = Calendar.getInstance();
                cTmp.setTimeInMillis(timeDiff);
                int daysBetween = DateUtils2.daysBetween(c.getTime(), cTmp.getTime());
                if (cTmp.get(Calendar.YEAR) == c.get(Calendar.YEAR) && cTmp.get(Calendar.MONTH) == c.get(Calendar.MONTH)
                        && cTmp.get(Calendar.DATE) == c.get(Calendar.DATE)) {
                    // Reached only after at least 60 minutes, so this is at least 1. The value is
                    // floored, so 2 h 59 min gives 2小时前.
                    strTimeInfo = ((System.currentTimeMillis() - timeDiff) / 1000 / 60 / 60) + "小时前";
                } else if (cTmp.get(Calendar.YEAR) == c.get(Calendar.YEAR) && cTmp.get(Calendar.MONTH) == c.get(Calendar.MONTH)
                        && cTmp.get(Calendar.DATE) == c.get(Calendar.DATE) - 1) {
                    // Chinese characters are not pattern letters, so SimpleDateFormat copies 昨天
                    // literally and the output is always 昨天.
                    SimpleDateFormat formatter1 = new SimpleDateFormat("昨天");
                    strTimeInfo = formatter1.format(cTmp.getTime());
                } else if (daysBetween < 31) {   // 30天内
                    strTimeInfo = daysBetween + "天前";
                } else if (cTmp.get(Calendar.YEAR) == c.get(Calendar.YEAR)) {    //今年内
                    SimpleDateFormat formatter1 = new SimpleDateFormat("M月d日");
                    strTimeInfo = formatter1.format(cTmp.getTime());
                } else {
                    SimpleDateFormat formatter1;
                    if (s != null && !s.equalsIgnoreCase("")) {
                        formatter1 = new SimpleDateFormat(s);
                    } else {
                        formatter1 = new SimpleDateFormat("yyyy年M月d日");
                    }
                    strTimeInfo = formatter1.format(cTmp.getTime());
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return strTimeInfo;
    }

    /**
     * 10分钟内：刚刚
     * <p/>
     * 一个小时内：XX分钟前
     * <p/>
     * 24小时内：XX小时前
     * <p/>
     * 昨天：昨天
     * <p/>
     * 30天内：XX天前
     * <p/>
     * 今年内：M月d日
     * <p/>
     * 更早：给定格式，默认 yyyy年M月d日
     */
    public static String formatRelativeTimeTenMinutes(String strTimeDateInfo, String s) {
        String strTimeInfo = "";
        if (null == strTimeDateInfo || "".equals(strTimeDateInfo)
                || strTimeDateInfo.startsWith("0000-00-00")) {
            return strTimeInfo;
        }
        SimpleDateFormat formatter;
        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = formatter.parse(strTimeDateInfo);
            long timeDiff = date.getTime();
            strTimeDateInfo = timeDiff + "";
            strTimeDateInfo = normalizeMillis(strTimeDateInfo);
            timeDiff = Long.parseLong(strTimeDateInfo);
            if (System.currentTimeMillis() - timeDiff < 10 * 60 * 1000) {   // 10 分钟内
                strTimeInfo = "刚刚";
            } else if (System.currentTimeMillis() - timeDiff >= 10 * 60 * 1000 && System.currentTimeMillis() - timeDiff < 60 * 60 * 1000) {
                strTimeInfo = ((System.currentTimeMillis() - timeDiff) / 1000 / 60) + "分钟前";
            } else if (System.currentTimeMillis() - timeDiff >= 60 * 60 * 1000 && System.currentTimeMillis() - timeDiff < 24 * 60 * 60 * 1000) {
                strTimeInfo = ((System.currentTimeMillis() - timeDiff) / 1000 / 60 / 60) + "小时前";
            } else {
                Calendar c = Calendar.getInstance();
                Calendar cTmp = Calendar.getInstance();
                cTmp.setTimeInMillis(timeDiff);
                int daysBetween = DateUtils2.daysBetween(c.getTime(), cTmp.getTime());
                if (cTmp.get(Calendar.YEAR) == c.get(Calendar.YEAR) && cTmp.get(Calendar.MONTH) == c.get(Calendar.MONTH)
                        && cTmp.get(Calendar.DATE) == c.get(Calendar.DATE) - 1) {
                    SimpleDateFormat formatter1 = new SimpleDateFormat("昨天");
                    strTimeInfo = formatter1.format(cTmp.getTime());
                } else if (daysBetween < 31) {   // 30天内
                    strTimeInfo = daysBetween + "天前";
                } else if (cTmp.get(Calendar.YEAR) == c.get(Calendar.YEAR)) {    //今年内
                    SimpleDateFormat formatter1 = new SimpleDateFormat("M月d日");
                    strTimeInfo = formatter1.format(cTmp.getTime());
                } else {
                    SimpleDateFormat formatter1;
                    if (s != null && !s.equalsIgnoreCase("")) {
                        formatter1 = new SimpleDateFormat(s);
                    } else {
                        formatter1 = new SimpleDateFormat("yyyy年M月d日");
                    }
                    strTimeInfo = formatter1.format(cTmp.getTime());
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return strTimeInfo;
    }

    /**
     * Labels purely by calendar day, with no elapsed-time cutoffs. Today shows as HH:mm, then come
     * 昨天 and 前天, and every other day, including other years and future days, shows as M月d日 HH:mm.
     * 前天 likewise only matches inside the same month.
     */
    public static String formatDayWithTime(String strTimeDateInfo, String time) {
        String strTimeInfo = "";
        if (null == strTimeDateInfo || "".equals(strTimeDateInfo)
                || strTimeDateInfo.startsWith("0000-00-00")) {
            return strTimeInfo;
        }
        SimpleDateFormat formatter;
        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = formatter.parse(strTimeDateInfo);
            long timeDiff = date.getTime();
            strTimeDateInfo = timeDiff + "";
            strTimeDateInfo = normalizeMillis(strTimeDateInfo);
            timeDiff = Long.parseLong(strTimeDateInfo);

            Calendar c = Calendar.getInstance();
            Calendar cTmp = Calendar.getInstance();
            cTmp.setTimeInMillis(timeDiff);
            SimpleDateFormat formatter1;
            Date d1 = c.getTime();
            Date d2 = cTmp.getTime();
            if (cTmp.get(Calendar.YEAR) == c.get(Calendar.YEAR) && cTmp.get(Calendar.MONTH) == c.get(Calendar.MONTH)
                    && cTmp.get(Calendar.DATE) == c.get(Calendar.DATE)) {
                formatter1 = new SimpleDateFormat("HH:mm");
                strTimeInfo = formatter1.format(cTmp.getTime());
            } else if (cTmp.get(Calendar.YEAR) == c.get(Calendar.YEAR) && cTmp.get(Calendar.MONTH) == c.get(Calendar.MONTH)
                    && cTmp.get(Calendar.DATE) == c.get(Calendar.DATE) - 1) {
                formatter1 = new SimpleDateFormat("昨天 HH:mm");
                strTimeInfo = formatter1.format(cTmp.getTime());
            } else if (cTmp.get(Calendar.YEAR) == c.get(Calendar.YEAR) && cTmp.get(Calendar.MONTH) == c.get(Calendar.MONTH)
                    && cTmp.get(Calendar.DATE) == c.get(Calendar.DATE) - 2) {
                formatter1 = new SimpleDateFormat("前天 HH:mm");
                strTimeInfo = formatter1.format(cTmp.getTime());
            } else {    //其他日期
                formatter1 = new SimpleDateFormat("M月d日 HH:mm");
                strTimeInfo = formatter1.format(cTmp.getTime());
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return strTimeInfo;
    }

    /**
     * Takes a millisecond value as text, not a date string. normalizeMillis first pads or cuts it
     * to 13 digits, so a seconds value also works. Non-numeric text throws NumberFormatException,
     * which is caught, and "" is returned.
     */
    public static String formatRelativeTimeShort(String strTimeDateInfo) {
        String strTimeInfo = "";
        if (null == strTimeDateInfo || "".equals(strTimeDateInfo)
                || strTimeDateInfo.startsWith("0000-00-00")) {
            return strTimeInfo;
        }
        try {
            strTimeDateInfo = normalizeMillis(strTimeDateInfo);
            long timeDiff = Long.parseLong(strTimeDateInfo);
            if (System.currentTimeMillis() - timeDiff < 1 * 60 * 1000) {   // 1分钟内
                strTimeInfo = "刚刚";
            }
            // 半小时内
            else if (System.currentTimeMillis() - timeDiff < 30 * 60 * 1000) {
                strTimeInfo = ((System.currentTimeMillis() - timeDiff) / 1000 / 60) + "分钟前";
            } else {
                Calendar c = Calendar.getInstance();
                Calendar cTmp = Calendar.getInstance();
                cTmp.setTimeInMillis(timeDiff);

                SimpleDateFormat formatter1;
                if (cTmp.get(Calendar.YEAR) == c.get(Calendar.YEAR) && cTmp.get(Calendar.MONTH) == c.get(Calendar.MONTH)
                        && cTmp.get(Calendar.DATE) == c.get(Calendar.DATE)) {   // 同一天
                    formatter1 = new SimpleDateFormat("今天 HH:mm");
                    strTimeInfo = formatter1.format(cTmp.getTime());
                } else if (cTmp.get(Calendar.YEAR) == c.get(Calendar.YEAR) && cTmp.get(Calendar.MONTH) == c.get(Calendar.MONTH)
                        && cTmp.get(Calendar.DATE) == c.get(Calendar.DATE) - 1) {
                    formatter1 = new SimpleDateFormat("昨天 HH:mm");
                    strTimeInfo = formatter1.format(cTmp.getTime());
                } else {    //其他日期
                    //今年内
                    if (cTmp.get(Calendar.YEAR) == c.get(Calendar.YEAR)) {
                        formatter1 = new SimpleDateFormat("M月d日 HH:mm");
                        strTimeInfo = formatter1.format(cTmp.getTime());
                    } else {
                        formatter1 = new SimpleDateFormat("yyyy年M月d日 HH:mm");
                        strTimeInfo = formatter1.format(cTmp.getTime());
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return strTimeInfo;
    }

    /**
     * Same input rules as formatRelativeTimeShort. After the first half hour, today shows as HH:mm
     * and any other day as yyyy-M-d.
     */
    public static String formatRelativeTimeOrClock(String strTimeDateInfo) {
        String strTimeInfo = "";
        if (null == strTimeDateInfo || "".equals(strTimeDateInfo)
                || strTimeDateInfo.startsWith("0000-00-00")) {
            return strTimeInfo;
        }
        try {
            strTimeDateInfo = normalizeMillis(strTimeDateInfo);
            long timeDiff = Long.parseLong(strTimeDateInfo);
            if (System.currentTimeMillis() - timeDiff < 1 * 60 * 1000) {   // 1分钟内
                strTimeInfo = "刚刚";
            }
            // 半小时内
            else if (System.currentTimeMillis() - timeDiff < 30 * 60 * 1000) {
                strTimeInfo = ((System.currentTimeMillis() - timeDiff) / 1000 / 60) + "分钟前";
            } else {
                Calendar c = Calendar.getInstance();
                Calendar cTmp = Calendar.getInstance();
                cTmp.setTimeInMillis(timeDiff);
                SimpleDateFormat formatter1;
                if (cTmp.get(Calendar.YEAR) == c.get(Calendar.YEAR) && cTmp.get(Calendar.MONTH) == c.get(Calendar.MONTH)
                        && cTmp.get(Calendar.DATE) == c.get(Calendar.DATE)) {
                    formatter1 = new SimpleDateFormat("HH:mm");
                    strTimeInfo = formatter1.format(cTmp.getTime());
                } else {    //非当天
                    formatter1 = new SimpleDateFormat("yyyy-M-d");
                    strTimeInfo = formatter1.format(cTmp.getTime());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strTimeInfo;
    }

    /**
     * Calculates the number of hours between two timestamps. 时间戳单位均为毫秒
     */
    public static float hoursBetween(long a, long b) {
        // The order of the arguments does not matter. For example, timestamps 5400000 ms apart
        // give 1.5.
        return Math.abs((a - b) / 3600000f);

    }

    /**
     * An invalid pattern makes SimpleDateFormat throw. The exception is swallowed and "" is
     * returned.
     */
    public static String formatMillis(long millis, String format) {
        Date date = new Date(millis);
        String currentDate = "";

        try {
            SimpleDateFormat myFormatter = new SimpleDateFormat(format);
            currentDate = myFormatter.format(date);
        } catch (Exception ex) {
        }

        return currentDate;
    }

    /**
     * Returns null instead of throwing when the text does not parse with aMask or the mask is
     * invalid. Callers that dereference the result must handle that.
     */
    public static Date parseDate(String strDate, String aMask) {
        Date date = null;

        try {
            SimpleDateFormat df = null;
            df = new SimpleDateFormat(aMask);
            date = df.parse(strDate);
        } catch (Exception pe) {

        }

        return (date);
    }

    /**
     * The input must be yyyy-MM-dd HH:mm:ss. If it does not parse, formatting the null Date throws
     * inside the try and "" is returned.
     */
    public static String reformatDate(String date, String dateFormat) {
        Date target = parseDate(date, "yyyy-MM-dd HH:mm:ss");
        String formatedDate = "";
        try {
            SimpleDateFormat df = null;
            df = new SimpleDateFormat(dateFormat);
            formatedDate = df.format(target);
        } catch (Exception pe) {

        }
        return formatedDate;
    }

    /**
     * Works like reformatDate with a caller-given input pattern. Any parse or format failure
     * yields "".
     */
    public static String convertDate(String date, String dateFormatIn, String dateFormatOut) {
        Date target = parseDate(date, dateFormatIn);
        String formatedDate = "";
        try {
            SimpleDateFormat df = null;
            df = new SimpleDateFormat(dateFormatOut);
            formatedDate = df.format(target);
        } catch (Exception pe) {

        }
        return formatedDate;
    }

    public static String weekdayName(long timeMillis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMillis);

        String dayStr = "";
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Subtracting 1 gives 0 for Sunday
        // through 6 for Saturday.
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
        switch (dayOfWeek) {
            case 0:
                dayStr = "星期日";
                break;
            case 1:
                dayStr = "星期一";
                break;
            case 2:
                dayStr = "星期二";
                break;
            case 3:
                dayStr = "星期三";
                break;
            case 4:
                dayStr = "星期四";
                break;
            case 5:
                dayStr = "星期五";
                break;
            case 6:
                dayStr = "星期六";
                break;
        }

        return dayStr;
    }

    public static String weekdayShortName(long timeMillis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMillis);

        String dayStr = "";
        // Uses the same 0-to-6 mapping as weekdayName, with Sunday first.
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
        switch (dayOfWeek) {
            case 0:
                dayStr = "周日";
                break;
            case 1:
                dayStr = "周一";
                break;
            case 2:
                dayStr = "周二";
                break;
            case 3:
                dayStr = "周三";
                break;
            case 4:
                dayStr = "周四";
                break;
            case 5:
                dayStr = "周五";
                break;
            case 6:
                dayStr = "周六";
                break;
        }

        return dayStr;
    }

    public static String monthName(String dateStr, String dateFormat) {
        // dateStr must parse with dateFormat. Otherwise parseDate returns null and getTime()
        // throws NullPointerException here.
        Date date = parseDate(dateStr, dateFormat);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date.getTime());

        String monthStr = "";
        // Calendar.MONTH is zero-based, so 0 is the first month.
        int month = c.get(Calendar.MONTH);
        switch (month) {
            case 0:
                monthStr = "一月";
                break;
            case 1:
                monthStr = "二月";
                break;
            case 2:
                monthStr = "三月";
                break;
            case 3:
                monthStr = "四月";
                break;
            case 4:
                monthStr = "五月";
                break;
            case 5:
                monthStr = "六月";
                break;
            case 6:
                monthStr = "七月";
                break;
            case 7:
                monthStr = "八月";
                break;
            case 8:
                monthStr = "九月";
                break;
            case 9:
                monthStr = "十月";
                break;
            case 10:
                monthStr = "十一";
                break;
            case 11:
                monthStr = "十二";
                break;
        }

        return monthStr;
    }

    /**
     * Zero parts are left out, so a duration under one second, zero or negative gives "".
     */
    public static String formatDuration(long duration) {
        StringBuffer durationShow = new StringBuffer();
        // Days and hours come from subtracting the larger units, and seconds from the remainder of
        // whole seconds. For example, 90061000 ms gives 1天1小时1分1秒.
        long days = duration / (1000 * 60 * 60 * 24);
        long hours = (duration - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (duration - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
        long seconds = duration / 1000 % 60;

        if (days > 0) {
            durationShow.append(days + "天");
        }

        if (hours > 0) {
            durationShow.append(hours + "小时");
        }

        if (minutes > 0) {
            durationShow.append(minutes + "分");
        }

        if (seconds > 0) {
            durationShow.append(seconds + "秒");
        }
        return durationShow.toString();
    }

    public static String formatClock(long duration) {
        StringBuffer durationShow = new StringBuffer();
        // Hours are not wrapped at 24 and may take more than two digits. For example, 3725000 ms
        // gives 01:02:05.
        long hours = duration / (1000 * 60 * 60);
        long minutes = (duration - hours * (1000 * 60 * 60)) / (1000 * 60);
        long seconds = duration / 1000 % 60;

        durationShow.append(hours < 10 ? "0" + hours : hours + "");
        durationShow.append(":");
        durationShow.append(minutes < 10 ? "0" + minutes : minutes + "");
        durationShow.append(":");
        durationShow.append(seconds < 10 ? "0" + seconds : seconds + "");
        return durationShow.toString();
    }

    /**
     * 相对时间 显示精确到秒
     */
    public static String formatRelativeDate(String strTimeDateInfo, String s) {
        // The input must be yyyy-MM-dd HH:mm:ss. s sets the output pattern only for earlier years,
        // defaulting to yyyy-MM-dd.
        String strTimeInfo = "";
        if (null == strTimeDateInfo || "".equals(strTimeDateInfo)
                || strTimeDateInfo.startsWith("0000-00-00")) {
            return strTimeInfo;
        }
        SimpleDateFormat formatter;
        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = formatter.parse(strTimeDateInfo);
            long timeDiff = date.getTime();
            strTimeDateInfo = timeDiff + "";
            strTimeDateInfo = normalizeMillis(strTimeDateInfo);
            timeDiff = Long.parseLong(strTimeDateInfo);
            if (System.currentTimeMillis() - timeDiff < 1 * 60 * 1000) {   // 1分钟内
                // Seconds are floored and shown even when 0, so 999 ms gives 0秒前.
                strTimeInfo = ((System.currentTimeMillis() - timeDiff) / 1000) + "秒前";
            } else if (System.currentTimeMillis() - timeDiff < 30 * 60 * 1000) {
                strTimeInfo = ((System.currentTimeMillis() - timeDiff) / 1000 / 60) + "分钟前";
            } // 半小时内   
            else if (System.currentTimeMillis() - timeDiff < 30 * 60 * 60 * 1000) {
                strTimeInfo = ((System.currentTimeMillis() - timeDiff) / 1000 / 60 / 60) + "小时前";
            } else {
                Calendar c = Calendar.getInstance();
                Calendar cTmp = Calendar.getInstance();
                cTmp.setTimeInMillis(timeDiff);
                int daysBetween = DateUtils2.daysBetween(c.getTime(), cTmp.getTime());
                // A DateUtils2.daysBetween value below 3 is shown unchanged with 天前.
                if (daysBetween < 3) {   // 3天内
                    strTimeInfo = daysBetween + "天前";
                } else if (cTmp.get(Calendar.YEAR) == c.get(Calendar.YEAR)) { // 今年内
                    SimpleDateFormat formatter1 = new SimpleDateFormat("MM-dd");
                    strTimeInfo = formatter1.format(cTmp.getTime());
                } else {
                    SimpleDateFormat formatter1;
                    if (s != null && !s.equalsIgnoreCase("")) {
                        formatter1 = new SimpleDateFormat(s);
                    } else {
                        formatter1 = new SimpleDateFormat("yyyy-MM-dd");
                    }
                    strTimeInfo = formatter1.format(cTmp.getTime());
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return strTimeInfo;
    }

    /**
     * 解析日期字符串
     *
     * @param dateString yyyy-MM-dd HH:mm:ss 的日子字符串
     * @return 毫秒数
     */
    public static long parseToMillis(String dateString) {
        // Returns 0 when the text does not parse, the same value as the epoch itself. Only
        // ParseException is caught, so a null string throws.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long millis = 0;
        try {
            Date d = df.parse(dateString);
            millis = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    /**
     * 格式化到天
     *
     * @param dateMillis 毫秒时间值
     * @return yyyy-MM-dd 的日子字符串
     */
    public static String formatDateOnly(long dateMillis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // DateFormat.format(Object) accepts a Number as milliseconds, so the long is boxed and
        // formatted directly.
        return format.format(dateMillis);
    }

    /**
     * 获取前一天
     */
    public static String previousDay(String date) {
        // The input must match yyyy年MM月dd, or parseDate returns null and this line throws.
        // Calendar.add rolls over month and year ends, so the 1st becomes the last day of the
        // previous month.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(parseDate(date, "yyyy年MM月dd").getTime());
        c.add(Calendar.DATE, -1);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd");
        return formatter.format(c.getTime());
    }

    /**
     * 获取后一天
     */
    public static String nextDay(String date) {
        Calendar c = Calendar.getInstance();
        // Rolls forward across month and year ends. It has the same input rule and failure as
        // previousDay.
        c.setTimeInMillis(parseDate(date, "yyyy年MM月dd").getTime());
        c.add(Calendar.DATE, 1);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd");
        return formatter.format(c.getTime());
    }

    public static String formatMinutesSeconds(long duration) {
        StringBuffer durationShow = new StringBuffer();

        // Minutes are not capped at 60. For example, 125000 ms gives 2'05''.
        long minutes = duration / (1000 * 60);
        long seconds = duration / 1000 % 60;
        durationShow.append(minutes + "'");
        durationShow.append(seconds < 10 ? "0" + seconds + "''" : seconds + "''");
        return durationShow.toString();
    }
}
