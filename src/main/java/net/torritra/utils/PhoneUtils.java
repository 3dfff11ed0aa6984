/*
 * Phone and email helpers: the mobile checks delegate to ValidationUtils, isEmail uses a local
 * pattern, and formatNumber normalizes address book numbers.
 */
package net.torritra.utils;

import java.util.regex.Pattern;

public class PhoneUtils {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isMobileNumber(String mobile) {
        return ValidationUtils.isMobileNumber(mobile);
    }

    public static boolean isMobile(String mobile) {
        return isMobileNumber(mobile);
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * 通讯录里的号码去掉空格、横杠和 +86/86 前缀，只留数字
     */
    public static String formatNumber(String number) {
        if (number == null) {
            return "";
        }
        // "+86 138-1234-5678" becomes "8613812345678", which has 13 digits and starts with 86, so
        // the prefix is cut to "13812345678". An 11-digit number starting with 86 keeps all its
        // digits because of the length test.
        String digits = number.replaceAll("[^0-9]", "");
        if (digits.length() > 11 && digits.startsWith("86")) {
            digits = digits.substring(2);
        }
        return digits;
    }

    public static String formatMobileNumber(String number) {
        return formatNumber(number);
    }
}
