/*
 * Validation and display helpers for mobile numbers, codes, passwords and names, built on
 * precompiled regular expressions. Every method accepts null and returns false or "" for it.
 */
package net.torritra.utils;

import java.util.regex.Pattern;

public class ValidationUtils {
    /**
     * "13812345678" matches; "12812345678" fails on the second digit, and a 12-digit number fails
     * on length.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern SIX_DIGITS = Pattern.compile("^\\d{6}$");
    /**
     * \w covers only ASCII letters, digits and the underscore, so "abc_123" passes while a Chinese
     * or punctuation character fails.
     */
    private static final Pattern PASSWORD = Pattern.compile("^\\w{6,14}$");
    /**
     * The middle dot lets transliterated names such as "阿·布" pass, and there is no length limit.
     */
    private static final Pattern CHINESE_NAME = Pattern.compile("^[\\u4e00-\\u9fa5·]+$");
    /**
     * Matches any character outside ASCII letters, digits, the CJK range and the middle dot, so
     * "张·三 abc!" becomes "张·三abc", with the middle dot kept as well.
     */
    private static final Pattern SPECIAL_CHARS = Pattern.compile("[^a-zA-Z0-9\\u4e00-\\u9fa5·]");

    /** 11 位手机号，1 开头，第二位 3-9 */
    public static boolean isMobileNumber(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /** 6 位数字验证码 */
    public static boolean isSixDigitCode(String code) {
        return code != null && SIX_DIGITS.matcher(code).matches();
    }

    /** 6-14 位字母、数字加下划线 */
    public static boolean isValidPassword(String value) {
        return value != null && PASSWORD.matcher(value).matches();
    }

    /** 全中文姓名 */
    public static boolean isChineseName(String name) {
        return name != null && CHINESE_NAME.matcher(name).matches();
    }

    /** 只留字母、数字和汉字 */
    public static String removeSpecialChars(String value) {
        return value == null ? "" : SPECIAL_CHARS.matcher(value).replaceAll("");
    }

    /** 中间四位换成 ****，如 138****5678；不足 11 位原样返回 */
    public static String maskMiddle(String mobile) {
        if (mobile == null || mobile.length() < 11) {
            return mobile == null ? "" : mobile;
        }
        // Keeps the first 3 characters and everything from index 7, so a longer value keeps more
        // than four trailing characters: 12 characters keep the last 5.
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /** 每四位一个空格，如 6222 0212 3456 7 */
    public static String formatGroupedByFour(String number) {
        if (number == null) {
            return "";
        }
        // Existing spaces are removed first, so formatting an already grouped number again gives
        // the same text. Other characters, such as hyphens, count as digits in the grouping.
        String digits = number.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    public static String formatGroupedByFourCopy(String number) {
        return formatGroupedByFour(number);
    }
}
