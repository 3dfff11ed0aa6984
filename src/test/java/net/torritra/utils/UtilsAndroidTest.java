/*
 * Robolectric tests of LoginCheck's foreground tracking and of PinyinUtils. LoginCheck is
 * registered on the application with a TaskCallback. Driving an activity through its lifecycle
 * then makes it report foreground and background, and isAppForeground and isNotLoggedIn read the
 * same state.
 */
package net.torritra.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UtilsAndroidTest {

    /** App registers a TaskCallback: onStart when the app goes to the background, onFinish when it comes back. */
    @Test
    public void loginCheckReportsForegroundAndBackground() {
        final List<String> calls = new ArrayList<>();
        LoginCheck check = new LoginCheck();
        check.register(RuntimeEnvironment.getApplication(), new TaskCallback() {
            @Override
            public void onStart() {
                calls.add("background");
            }

            @Override
            public void onFinish() {
                calls.add("foreground");
            }
        });
        // setup runs create, start and resume, which produces the foreground call.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(check.isAppForeground(controller.get()));
        // Stopping the only activity sends the app to the background.
        controller.pause().stop();
        assertFalse(check.isAppForeground(controller.get()));
        // Once the app has gone to the background, isNotLoggedIn reports true.
        assertTrue(check.isNotLoggedIn(controller.get()));
        // Exactly two calls in lifecycle order, with no extra call from pause alone.
        assertEquals("[foreground, background]", calls.toString());
    }

    /** The contact lists sort and index by the pinyin's first letter. */
    @Test
    public void pinyinGivesLettersWithoutTonesOrSpaces() {
        // The space is dropped, and the letters come out lower case without tone marks.
        assertEquals("zhangsan", PinyinUtils.toPinyin("张 三"));
    }
}
