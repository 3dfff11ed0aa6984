/*
 * Inflates layouts and reads arrays and strings from the app's resources under Robolectric. It
 * checks that each id the code looks up exists with the expected view class, visibility or format
 * arguments. A broken resource shows up here as a null, a ClassCastException or a format exception
 * instead of as a crash in a screen.
 */
package com.torritra.wisdomtreebroomall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import net.torritra.utils.DoubleClickTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resources hold what the code reads from them: views of the looked-up classes, arrays, format strings. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void baseFrameInflatesTitleBarAndLoadingViewFromItsStubs() {
        // Inflated with no parent, so no container layout parameters are involved.
        View root = LayoutInflater.from(context).inflate(R.layout.act_base, null);
        assertTrue(root.findViewById(R.id.base_layout) instanceof LinearLayout);
        ((ViewStub) root.findViewById(R.id.vs_title_bar)).inflate();
        assertTrue(root.findViewById(R.id.title_bar) instanceof RelativeLayout);
        assertTrue(root.findViewById(R.id.tv_title) instanceof DoubleClickTextView);
        assertTrue(root.findViewById(R.id.btn_right_btn) instanceof Button);
        // the loading view only exists once its stub is inflated, as BaseFragAct expects
        assertEquals(null, root.findViewById(R.id.ll_base_loading));
        ((ViewStub) root.findViewById(R.id.vs_loading_view)).inflate();
        assertNotNull(root.findViewById(R.id.ll_base_loading));
        ImageView loading = (ImageView) root.findViewById(R.id.iv_base_loading);
        // The drawable must be an animation list for the background to come back as an
        // AnimationDrawable.
        loading.setBackgroundResource(R.drawable.loading_anim);
        assertTrue(loading.getBackground() instanceof AnimationDrawable);
    }

    @Test
    public void loginLayoutHoldsTheFieldsTheLoginScreenReads() {
        View root = LayoutInflater.from(context).inflate(R.layout.act_gardener_login, null);
        assertTrue(root.findViewById(R.id.et_mobile) instanceof EditText);
        assertTrue(root.findViewById(R.id.et_password) instanceof EditText);
        assertTrue(root.findViewById(R.id.et_code) instanceof EditText);
        // The code field and the ll_test block start hidden, so a screen that shows them must
        // change their visibility itself.
        assertEquals(View.GONE, root.findViewById(R.id.login_code_view).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.ll_test).getVisibility());
        assertTrue(root.findViewById(R.id.btn_switch) instanceof Button);
    }

    @Test
    public void weekNamesStartOnSundayForDayOfWeekIndexing() {
        String[] week = context.getResources().getStringArray(R.array.week_name);
        assertEquals(7, week.length);
        // Index 0 being Sunday matches Calendar.DAY_OF_WEEK minus one, where Sunday is 1 and
        // Saturday is 7.
        assertEquals("周日", week[0]);
        assertEquals("周六", week[6]);
        assertTrue(context.getResources().getStringArray(R.array.archives_item).length >= 4);
    }

    @Test
    public void formatStringsTakeTheArgumentsTheirCallersPass() {
        // captcha_down takes one string argument, here "30", into the countdown text.
        assertEquals("30秒后重新获取", String.format(context.getString(R.string.captcha_down), "30"));
        // getString with arguments formats like String.format, so "2" and "9" fill the two places
        // in order.
        assertEquals("已选2/9", context.getString(R.string.choose_pic_select, "2", "9"));
        // Three integer arguments, 1, 2 and 3, fill the age text. A %d given a String would throw
        // IllegalFormatConversionException.
        assertEquals("1岁2个月3天", String.format(context.getString(R.string.user_age_show_format), 1, 2, 3));
    }
}
