/*
 * Drives the app's launch under Robolectric with native graphics, against a StandInServer that
 * startBackend opens once for the class and stopBackend closes once all tests are done. The test
 * builds the launcher and pumps the main looper until it finishes. It then follows each activity
 * started from the current screen by building that one from its intent. Finally it reports the
 * last screen reached: its class name, the texts its visible views show and a PNG of its window.
 */
package net.torritra.wisdomtree.schoolmaster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import net.torritra.wisdomtree.schoolmaster.act.SmLoadingAct;
import net.torritra.wisdomtree.server.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (see the README): the stand-in backend starts on a free port and the app's hosts
 * point at it, Robolectric creates the Application the manifest names and runs the launcher
 * (SmLoadingAct, which gets the device key); this follows the screens it starts, then prints the one it reaches, its
 * visible texts, and saves a picture of it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = SmApp.class)
public class StartRun {

    /**
     * Shared by the three static methods: set before any test runs and stopped after all of them.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        // The server is running before the test builds any activity, so the launcher's first
        // requests already have it to reach.
        server = StandInServer.startForApp();
        System.out.println("Stand-in backend: " + server.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        // Prints which Application Robolectric created, since @Config here names SmApp rather than
        // the tests' TestSmApp.
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // setup() takes the activity through create, start and resume, so the launcher's own
        // start-up work has begun when this returns.
        Activity screen = Robolectric.buildActivity(SmLoadingAct.class).setup().get();
        // At most 200 rounds: each sleeps 20 ms of real time, for work on other threads, then runs
        // the main looper over 50 ms of its clock. That is at most about 4 s of real time and 10 s
        // of looper time, and it ends early once the launcher finishes.
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        // screen is rebound before the next poll, so a chain of starts is followed screen by
        // screen; once screen moves on, only the new screen's queue is polled.
        for (Intent next = shadowOf(screen).getNextStartedActivity(); next != null;
                next = shadowOf(screen).getNextStartedActivity()) {
            // The class is loaded by name from the intent's component; asSubclass throws
            // ClassCastException if it is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // Passing the intent makes its extras visible through getIntent() in the new screen.
            screen = Robolectric.buildActivity(type, next).setup().get();
            // A fixed 50 rounds (about 1 s of looper time), with no finishing check, because the
            // screen reached last may simply stay open.
            for (int i = 0; i < 50; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            }
        }
        System.out.println("Screen reached: " + screen.getClass().getName());
        // The decor view is the window's root, so both the text walk and the picture cover
        // everything the window holds.
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        save(root, new File("target/start-screen.png"));
    }

    /**
     * Walks the tree depth first, parents before children. A view that is INVISIBLE or GONE ends
     * the walk for its whole subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Shows the text, or the hint when the text is empty. A null hint becomes an empty
            // string, so an empty field with no hint prints nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint() == null ? "" : text.getHint());
            if (!shown.isEmpty()) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    /**
     * Measures and lays out the root at exactly 720 by 1280 pixels, whatever the display size
     * Robolectric gives, so the PNG always has that size. Drawing real pixels needs the native
     * graphics mode set on the class.
     */
    private static void save(View root, File file) throws Exception {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the folder if it is missing; the path is relative to the working directory the
        // tests run in.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }
}
