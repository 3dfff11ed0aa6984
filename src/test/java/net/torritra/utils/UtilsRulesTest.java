/*
 * Plain JUnit tests of date, number, list and form-validation helpers, each checked with fixed
 * inputs and the exact expected output.
 */
package net.torritra.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class UtilsRulesTest {

    @Test
    public void relativeTimeCountsCalendarDaysThroughDateUtils2() {
        long fiveDaysAgo = System.currentTimeMillis() - 5L * 24 * 60 * 60 * 1000;
        // Formatted in the pattern the helper reads; the null second argument is accepted.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(fiveDaysAgo));
        // Exactly five days' worth of milliseconds ago gives "5天前".
        assertEquals("5天前", DateUtils.formatRelativeTimeHours(date, null));
    }

    @Test
    public void dateDiffBorrowsDaysAndMonths() {
        // Years 2, months -1, days -10. The days borrow a month of 31 (-10 + 31 = 21), the months
        // then borrow a year (-2 + 12 = 10), and 1 year is left.
        assertArrayEquals(new int[]{1, 10, 21}, DateUtils2.dateDiff("2015-03-20", "2017-02-10"));
        assertTrue(DateUtils2.isBefore("2015-03-20", "2017-02-10"));
        assertFalse(DateUtils2.isBefore("2017-02-10", "2015-03-20"));
    }

    @Test
    public void compareDayRejectsTomorrowOnly() {
        Date now = new Date();
        Date tomorrow = new Date(now.getTime() + 24 * 60 * 60 * 1000);
        // A later day compares as negative.
        assertTrue(DateUtils2.compareDay(now, tomorrow) < 0);
        // The same instant compares as 0.
        assertEquals(0, DateUtils2.compareDay(now, new Date(now.getTime())));
    }

    @Test
    public void listSizeTreatsNullAsEmpty() {
        assertEquals(0, ListUtils.size(null));
    }

    @Test
    public void numberParserFallsBackOnBadText() {
        // Non-numeric text yields the given default, 7.
        assertEquals(7, NumberParser.toIntOrDefault("abc", 7));
        // null gives 0.
        assertEquals(0, NumberParser.toInt(null));
        // A value beyond the int range is parsed as a long.
        assertEquals(1500000000000L, NumberParser.parse("1500000000000"));
        assertEquals(87.5f, NumberParser.parseFloat("87.5"), 0f);
    }

    @Test
    public void validationRulesOfTheForms() {
        assertTrue(ValidationUtils.isMobileNumber("13812345678"));
        // Ten digits are rejected; eleven are accepted.
        assertFalse(ValidationUtils.isMobileNumber("1381234567"));
        assertTrue(ValidationUtils.isSixDigitCode("012345"));
        // Five digits and a space fail, so a trailing space is not trimmed.
        assertFalse(ValidationUtils.isSixDigitCode("01234 "));
        assertTrue(ValidationUtils.isValidPassword("abc_12"));
        assertFalse(ValidationUtils.isValidPassword("abc12"));
        // Six characters with an underscore pass, while five or fifteen fail, so the length bounds
        // lie in between.
        assertFalse(ValidationUtils.isValidPassword("abcdefghijklmno"));
        // The first three and the last four of the eleven digits stay, and the middle four become
        // stars.
        assertEquals("138****5678", ValidationUtils.maskMiddle("13812345678"));
        // Nine digits make groups of 4, 4 and 1, separated by single spaces.
        assertEquals("6222 0212 3", ValidationUtils.formatGroupedByFour("622202123"));
        // "@" and "!" are removed, and the Chinese characters are kept.
        assertEquals("张三", ValidationUtils.removeSpecialChars("张@三!"));
    }

    @Test
    public void amountKeepsTwoDecimals() {
        // One decimal place is padded to two.
        assertEquals("29.50", NumberFormatUtils.formatAmount("29.5"));
    }
}
