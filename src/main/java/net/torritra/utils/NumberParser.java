/*
 * Parsers that trim the text before parsing and replace a NumberFormatException with a fallback,
 * so malformed input never escapes as an exception.
 */
package net.torritra.utils;

/**
 * 把文字解析成数字，null、空或不合法时不抛异常而返回 0（或给定的默认值）。
 */
public class NumberParser {

    public static int toIntOrDefault(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // Only plain integers pass: " 42 " gives 42, while "12.5", "1e3" or "3000000000",
            // which is beyond int range, give the default.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int toInt(String value) {
        return toIntOrDefault(value, 0);
    }

    public static int parseInt(String value) {
        return toInt(value);
    }

    public static long toLong(String value) {
        if (value == null) {
            return 0L;
        }
        try {
            // Same scheme with long range, so "3000000000" parses here, and the fallback is always
            // 0.
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static long parse(String value) {
        return toLong(value);
    }

    public static float parseFloat(String value) {
        if (value == null) {
            return 0f;
        }
        try {
            // Float.parseFloat accepts forms such as "1e3" and "NaN", so these come back as 1000.0
            // and NaN rather than 0.
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * 请求参数值：null 时为 ""
     */
    public static String toParamValue(String value) {
        return value == null ? "" : value;
    }
}
