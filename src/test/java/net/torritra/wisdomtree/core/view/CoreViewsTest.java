/*
 * Measures and lays out FlowLayout and initialises DatePicker on a plain Robolectric activity,
 * checking child positions and the clamped day.
 */
package net.torritra.wisdomtree.core.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import net.torritra.wisdomtree.core.utils.weight.uipickerview.DatePicker;
import net.torritra.wisdomtree.core.view.flow.FlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * A child 20 px high with the given width, using FlowLayout's own layout params.
     */
    private View box(int width) {
        View v = new View(activity);
        v.setLayoutParams(new FlowLayout.LayoutParams(width, 20));
        return v;
    }

    /** The dish tag panel puts tags side by side and moves one that does not fit to the next line. */
    @Test
    public void flowLayoutWrapsToNextLine() {
        FlowLayout layout = new FlowLayout(activity);
        View first = box(60);
        View second = box(30);
        View third = box(30);
        layout.addView(first);
        layout.addView(second);
        layout.addView(third);
        // Width is exactly 100: 60 + 30 = 90 fits on line one, but a further 30 would make 120, so
        // the third child wraps to top 20 and the height is 2 * 20 = 40.
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, 100, layout.getMeasuredHeight());
        assertEquals(60, second.getLeft());
        assertEquals(0, third.getLeft());
        assertEquals(20, third.getTop());
        assertEquals(40, layout.getMeasuredHeight());
    }

    /** DatePickerDialog reports year, month from 1 and day; the day range follows the month. */
    @Test
    public void datePickerReportsChosenDate() {
        DatePicker picker = new DatePicker(activity);
        // Year range 1970 to 2030; 31 February 2024 is asked for, and since 2024 is a leap year
        // the day is clamped to 29.
        picker.init(1970, 2030, "2024", "2", "31");
        assertEquals("2024", picker.getYear());
        assertEquals("2", picker.getMonth());
        assertEquals("29", picker.getDay());
    }
}
