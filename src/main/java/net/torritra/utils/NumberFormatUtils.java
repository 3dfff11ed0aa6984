/*
 * Formats money text with a grouping separator and exactly two decimals.
 */
package net.torritra.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberFormatUtils {

    /**
     * 金额保留两位小数、千分位分隔，如 "1234.5" 得 "1,234.50"；不是数字时原样返回，null 为 "0.00"
     */
    public static String formatAmount(String amount) {
        if (amount == null || amount.trim().length() == 0) {
            return "0.00";
        }
        try {
            // BigDecimal keeps the exact decimal value, so "1234567" gives "1,234,567.00" and " 12
            // " is trimmed to "12.00". Text such as "abc" makes BigDecimal throw and comes back
            // untrimmed.
            return new DecimalFormat("#,##0.00").format(new BigDecimal(amount.trim()));
        } catch (NumberFormatException e) {
            return amount;
        }
    }
}
