/*
 * Checks the start as the manifest joins it, using the Application from the test configuration.
 * saveMaster writes the cached login and user that the splash reads, and runSplash builds the
 * splash and returns the first activity it started. forgetCachedUser clears the static
 * App.userInfo before each test, so a user held from an earlier test cannot steer the splash.
 */
package net.torritra.wisdomtree.schoolmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.RadioButton;

import com.torritra.wisdomtreebroomall.R;

import java.util.concurrent.TimeUnit;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.net.bean.UserInfo;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.schoolmaster.act.SmLoginAct;
import net.torritra.wisdomtree.schoolmaster.act.SmMainActivity;
import net.torritra.wisdomtree.schoolmaster.act.SmSplashAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The start as the manifest joins it: the Application, the splash and where it leads. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void forgetCachedUser() {
        App.userInfo = null;
    }

    @Test
    public void applicationIsTheSchoolMastersWithAppType3() {
        Application app = RuntimeEnvironment.getApplication();
        // TestSmApp extends SmApp, so this holds whichever of the two Robolectric was configured
        // with.
        assertTrue(app instanceof SmApp);
        assertEquals(3, App.getAppType());
    }

    @Test
    public void splashLeadsToLoginWhenNothingIsSaved() {
        assertEquals(SmLoginAct.class.getName(), runSplash().getComponent().getClassName());
    }

    @Test
    public void splashLeadsToMainScreenForASavedActiveMaster() {
        // User type 3 matches App.getAppType(), so the saved, active user passes straight to the
        // main screen.
        saveMaster(3);
        assertEquals(SmMainActivity.class.getName(), runSplash().getComponent().getClassName());
    }

    @Test
    public void splashSendsAnotherUserTypeToLogin() {
        // Same credentials and an active user as before, but type 2 differs from the app's type 3,
        // so the splash still sends them to login.
        saveMaster(2);
        assertEquals(SmLoginAct.class.getName(), runSplash().getComponent().getClassName());
    }

    @Test
    public void mainScreenOpensTheMessageTabForAnImJump() {
        saveMaster(3);
        // The main screen opens on the work tab.
        ActivityController<SmMainActivity> main = Robolectric.buildActivity(SmMainActivity.class).setup();
        assertTrue(((RadioButton) main.get().findViewById(R.id.rb_main_work)).isChecked());
        // newIntent delivers the intent to the live activity; the jump_where extra makes it switch
        // to the message tab.
        main.newIntent(new Intent().putExtra("jump_where", "jump_main_im"));
        assertTrue(((RadioButton) main.get().findViewById(R.id.rb_main_msg)).isChecked());
    }

    /**
     * Writes the user name, password and user object under the keys the splash reads. is_active is
     * true and is_resetpwd is 0, so between tests only the type differs.
     */
    private static void saveMaster(int type) {
        Application app = RuntimeEnvironment.getApplication();
        CacheUtils.putString(app, "uname", "13800000000");
        CacheUtils.putString(app, "upass", "123456");
        UserInfo user = new UserInfo();
        user.user_id = 7;
        user.type = type;
        user.is_active = true;
        user.is_resetpwd = 0;
        CacheUtils.putObject(app, "user_info", user);
    }

    private static Intent runSplash() {
        SmSplashAct splash = Robolectric.buildActivity(SmSplashAct.class).setup().get();
        // Runs 10 s of main-looper time, so any delayed start the splash posts has fired;
        // getNextStartedActivity returns null if none was queued.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        return shadowOf(splash).getNextStartedActivity();
    }
}
