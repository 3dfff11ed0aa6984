package net.torritra.wisdomtree.server;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nimlib.NimStore;
import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import net.torritra.wisdomtree.core.utils.PublishUtils;
import net.torritra.wisdomtree.core.view.gardennotice.NoticeView;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.schoolmaster.act.SmLoadingAct;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Base of the jobs' tests: the stand-in backend runs for the class (on one port for the whole run,
 * since the app's addresses are fixed once loaded), its store goes back to the seed and the IM stand-in's
 * store is emptied before each test, and the helpers drive the real screens from the launcher, waiting
 * for the answers that come back on OkHttp's threads while the main looper is idled.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)    // real text measuring: a control's size is what a finger meets
public abstract class JobTestBase {

    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The screens a test opened through the helpers; their windows go when it ends. */
    private static final List<Activity> opened = new ArrayList<>();

    @Before
    public void freshState() {
        server.store().reset();
        NimStore.reset();
        CacheUtils.secretKeyCache = "";
        // Each test starts the app anew, as a new process would: an earlier test's post whose answer
        // came after it ended would otherwise hold the publish queue's head (busy) for the rest of the run.
        ReflectionHelpers.setStaticField(PublishUtils.class, "instance", null);
        // and the notice banner on: a circle tab paused in an earlier test (its screen turned) left it
        // off, as only the app's going to the background turns it on again
        NoticeView.enabled = true;
    }

    @After
    public void closeWindows() {
        for (Activity activity : opened) {
            if (activity.getWindow().getDecorView().isAttachedToWindow()) {
                activity.getWindowManager().removeViewImmediate(activity.getWindow().getDecorView());
            }
        }
        opened.clear();
    }

    /** Idles the main looper until the condition holds (real time, at most 15 s), else fails. */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(10);
            } catch (Exception ignore) {
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Lets the screen's posted and delayed work run (virtual time). */
    protected static void settle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException ignore) {
            }
        }
    }

    /** Waits for the next screen started, creates it and returns it. */
    protected static Activity next() {
        final Intent[] started = new Intent[1];
        waitFor("a screen to start", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return open(started[0]);
    }

    /** Creates the screen the intent names, as the system would. */
    protected static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            opened.add(activity);
            settle(200);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the launcher: it gets the device key and leads to the next screen, which is returned. */
    protected static Activity start() {
        opened.add(Robolectric.buildActivity(SmLoadingAct.class).setup().get());
        waitFor("the device key", () -> CacheUtils.getString(RuntimeEnvironment.getApplication(), "secret_key").length() == 32);
        settle(6000);
        return next();
    }

    /** From the start: logs in on the login screen and returns the screen it opens (the main screen). */
    protected static Activity login(String phone, String password) {
        Activity login = start();
        ((TextView) login.findViewById(R.id.et_mobile)).setText(phone);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        tap(login.findViewById(R.id.btn_login));
        return next();
    }

    /** From the main screen's 园务 tab: finds the menu item by its title (the board's search) and opens it. */
    protected static Activity openMenu(Activity main, String title) {
        waitFor("the 园务 menu", () -> main.findViewById(R.id.iv_search) != null);
        tap(main.findViewById(R.id.iv_search));
        Activity search = next();
        ((TextView) search.findViewById(R.id.et_search)).setText(title);
        settle(100);
        android.widget.AdapterView<?> found = search.findViewById(R.id.gv);
        waitFor("\"" + title + "\" in the search", () -> found.getCount() == 1 && found.getChildCount() == 1);
        tap(found.getChildAt(0));
        return next();
    }

    /** The back key on this screen: it closes (or does what it does with the key) and what lies under it takes the finger again. */
    protected static void back(Activity activity) {
        activity.onBackPressed();
        settle(200);
    }

    /** The visible view showing exactly this text, or null. */
    protected static View findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    /** The visible view under root showing exactly this text, or null. */
    protected static View findText(View root, String text) {
        List<View> found = new ArrayList<>();
        collect(root, text, found, null);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Waits until a visible view shows this text and returns it. */
    protected static View waitForText(Activity activity, String text) {
        waitFor("\"" + text + "\" on " + activity.getClass().getSimpleName(), () -> findText(activity, text) != null);
        return findText(activity, text);
    }

    /** Every visible text of the screen, one per line. */
    protected static String texts(Activity activity) {
        StringBuilder all = new StringBuilder();
        collect(activity.getWindow().getDecorView(), null, new ArrayList<>(), all);
        return all.toString();
    }

    private static void collect(View view, String text, List<View> found, StringBuilder all) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String shown = ((TextView) view).getText().toString();
            if (text != null && text.equals(shown)) {
                found.add(view);
            }
            if (all != null && !shown.isEmpty()) {
                all.append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, found, all);
            }
        }
    }

    /**
     * A finger's tap: waits until the view and its parents are shown, scrolls it into its window, fails
     * unless at least 20 px of it each way lies inside the window, it or a child (or a label at its
     * centre that the touch passes through to it) shows a word or an image, it or a child of it is the
     * topmost view that takes a finger at its centre, and no other window of the app (a dialog, a later
     * screen) lies over it there, once one that goes by itself has gone; then clicks it (a list row: its
     * item click).
     */
    protected static void tap(View view) {
        waitFor(view + " to be shown", view::isShown);
        Rect inside = new Rect();
        for (int scrolls = 0; scrolls < 3; scrolls++) { // rows above that fill in late can push it off again
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            settle(100);
            if (view.getGlobalVisibleRect(inside) && inside.width() >= 20 && inside.height() >= 20) {
                break;
            }
        }
        assertTrue(view + " is inside its window", view.getGlobalVisibleRect(inside));
        assertTrue(view + " is 20 px or more each way inside its window: " + inside,
                inside.width() >= 20 && inside.height() >= 20);
        View top = topmost(view.getRootView(), inside.centerX(), inside.centerY(), true);
        for (View up = top; up != view; up = up.getParent() instanceof View ? (View) up.getParent() : null) {
            assertNotNull(view + " is under " + top + " at its centre", up);
        }
        assertTrue(view + " shows a word or an image", showsSomething(view)
                || showsSomething(topmost(view.getRootView(), inside.centerX(), inside.centerY(), false)));
        View over = windowOver(view, inside.centerX(), inside.centerY());
        StringBuilder overTexts = new StringBuilder();
        if (over != null) {
            collect(over, null, new ArrayList<>(), overTexts);
        }
        waitFor("no window of the app over " + view + " at its centre: " + over + " " + overTexts,
                () -> windowOver(view, inside.centerX(), inside.centerY()) == null);
        if (view.getParent() instanceof AdapterView && !view.isClickable()) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        settle(100);
    }

    /**
     * The window of the app that lies over the view's and takes the finger at this point (x, y in the
     * view's window), or null: one that is shown and touchable, and holds the point or, being focusable
     * and modal (a dialog), takes every touch. A screen's windows lie over those of the screens before
     * it, its dialogs and pop-ups over it; the windows of a screen that is finishing are gone.
     */
    private static View windowOver(View view, int x, int y) {
        Object global = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(
                JobTestBase.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        List<View> roots = ReflectionHelpers.getField(global, "mViews");
        List<WindowManager.LayoutParams> params = ReflectionHelpers.getField(global, "mParams");
        long mine = rank(roots, params, roots.indexOf(view.getRootView()));
        int[] from = new int[2];
        view.getRootView().getLocationOnScreen(from);
        for (int i = 0; i < roots.size(); i++) {
            View root = roots.get(i);
            Activity owner = owner(root);
            int flags = params.get(i).flags;
            if (rank(roots, params, i) <= mine || !root.isShown() || owner != null && owner.isFinishing()
                    || (flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0) {
                continue;
            }
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            boolean modal = (flags & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0;
            if (modal || new Rect(at[0], at[1], at[0] + root.getWidth(), at[1] + root.getHeight()).contains(from[0] + x, from[1] + y)) {
                return root;
            }
        }
        return null;
    }

    /** A window's place in the stack: its screen's (the order the screens came in), then the screen's own window under the rest. */
    private static long rank(List<View> roots, List<WindowManager.LayoutParams> params, int i) {
        Activity owner = owner(roots.get(i));
        int screen = owner == null ? -1 : roots.indexOf(owner.getWindow().getDecorView());
        boolean own = params.get(i).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
        return ((screen < 0 ? i : screen) * 2L + (own ? 0 : 1)) * roots.size() + i;
    }

    /** The screen a window belongs to: the screen whose window it is, or the one its dialog's or pop-up's context is. */
    private static Activity owner(View root) {
        Window window = root.getClass().getName().equals("com.android.internal.policy.DecorView")
                ? ReflectionHelpers.getField(root, "mWindow") : null;
        if (window != null && window.getCallback() instanceof Activity) {
            return (Activity) window.getCallback();
        }
        Context context = window != null ? window.getContext() : root.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private static boolean showsSomething(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && (((TextView) view).getText().toString().trim().length() > 0
                        || ((TextView) view).getText().length() == 0 && ((TextView) view).getHint() != null
                        && ((TextView) view).getHint().length() > 0)
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null
                || view instanceof CompoundButton && ((CompoundButton) view).getButtonDrawable() != null
                || view.getBackground() != null && !(view.getBackground() instanceof ColorDrawable)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsSomething(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The view that a finger takes at this point of the window (x, y in the root's coordinates), or null:
     * the last drawn view that holds the point and takes touches, children before their parent, as
     * Android hands a touch down; a view that takes none lets it through to what lies under it. Without
     * touch: the view drawn topmost there, what the finger sees.
     */
    private static View topmost(View view, float x, float y, boolean touch) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        Rect bounds = new Rect();
        if (!view.getGlobalVisibleRect(bounds) || !bounds.contains((int) x, (int) y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View hit = topmost(group.getChildAt(i), x, y, touch);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return !touch || takesTouches(view) ? view : null;
    }

    /** Clickable, a list's row, with a touch listener, or a view of the app's own that handles touches itself. */
    private static boolean takesTouches(View view) {
        if (view.isClickable() || view.isLongClickable() || view.getParent() instanceof AdapterView) {
            return true;
        }
        Object listeners = ReflectionHelpers.getField(view, "mListenerInfo");
        if (listeners != null && ReflectionHelpers.getField(listeners, "mOnTouchListener") != null) {
            return true;
        }
        for (Class<?> type = view.getClass(); !type.getName().startsWith("android."); type = type.getSuperclass()) {
            for (String method : new String[] {"onTouchEvent", "dispatchTouchEvent"}) {
                try {
                    type.getDeclaredMethod(method, MotionEvent.class);
                    return true;
                } catch (NoSuchMethodException ignore) {
                }
            }
        }
        return false;
    }

    /** Taps the visible view with this text (or the nearest clickable parent of it). */
    protected static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Taps the visible view under root (a screen's or a dialog's) with this text, or its clickable parent. */
    protected static void tap(View root, String text) {
        waitFor("\"" + text + "\"", () -> findText(root, text) != null);
        View view = findText(root, text);
        assertNotNull(text, view);
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        tap(view);
    }
}
