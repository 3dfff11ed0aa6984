/*
 * Plain JUnit tests, with no Android runner, of WeekDateUtils date math on weeks that run Monday
 * to Sunday, with dates passed as strings plus a format.
 */
package net.torritra.wisdomtree.core.view.cook_date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

public class WeekDateUtilsTest {

    /** WeekDateView shows Monday..Sunday and selects getWeekDayIndex - 1: a Sunday belongs to the week before. */
    @Test
    public void weekRunsMondayToSunday() {
        // 2026-12-13 is a Sunday, so its week runs from Monday the 7th through the 13th, and the
        // first and last entries are those two days.
        ArrayList<Long> days = WeekDateUtils.getWeekDays("2026-12-13", "yyyy-MM-dd"); // a Sunday
        assertEquals(7, days.size());
        assertEquals("2026-12-07", WeekDateUtils.formatMillis(days.get(0), "yyyy-MM-dd"));
        assertEquals("2026-12-13", WeekDateUtils.formatMillis(days.get(6), "yyyy-MM-dd"));
        // Index 7 is Sunday and 1 is Monday.
        assertEquals(7, WeekDateUtils.getWeekDayIndex("2026-12-13", "yyyy-MM-dd"));
        assertEquals(1, WeekDateUtils.getWeekDayIndex("2026-12-07", "yyyy-MM-dd"));
    }

    @Test
    public void weekStepsAndSundayCheck() {
        assertEquals("2026-12-06", WeekDateUtils.getPreviousWeekDate("2026-12-13"));
        // A step of 7 days crosses the year: 2026-12-27 + 7 = 2027-01-03.
        assertEquals("2027-01-03", WeekDateUtils.getNextWeekDate("2026-12-27"));
        assertTrue(WeekDateUtils.isSunday("2026-12-13"));
        assertFalse(WeekDateUtils.isSunday("2026-12-14"));
        // A date that cannot be parsed gives an empty list, not an exception.
        assertEquals(0, WeekDateUtils.getWeekDays("not a date", "yyyy-MM-dd").size());
    }
}
