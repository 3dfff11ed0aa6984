/*
 * Robolectric tests that show the app's dialog fragments in a real FragmentActivity, click their
 * buttons and check which callback ran and whether the fragment left the manager. Every test goes
 * through the show helper, which commits the transaction and idles the main looper before
 * returning the inflated view, so button lookups only work after it. Callbacks are recorded as
 * strings in StringBuilders, so one equality check proves both which callbacks ran and their
 * order.
 */
package net.torritra.wisdomtree.core.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.callback.StateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CoreUiDialogTest {

    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    /**
     * Empty at the start of each test, because JUnit builds a new test instance for every test
     * method.
     */
    private final StringBuilder calls = new StringBuilder();

    /**
     * onShow appends "show" and onHide appends "hide", so an expected value of "show" also proves
     * that onHide never ran.
     */
    private final StateListener listener = new StateListener() {
        @Override
        public void onShow() {
            calls.append("show");
        }

        @Override
        public void onHide() {
            calls.append("hide");
        }
    };

    /**
     * showDialog only queues a transaction: executePendingTransactions runs it so the view is
     * created, and idling the looper runs queued work; without both, getView can still be null.
     */
    private View show(DialogFragment dialog) {
        dialog.showDialog(activity.getSupportFragmentManager(), "t");
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return dialog.getView();
    }

    /** Callers run their confirm action in onShow: the OK button fires it and closes the dialog. */
    @Test
    public void okButtonConfirmsAndCloses() {
        YesNoDialogV2 dialog = YesNoDialogV2.newInstance("提示", "删除？", "取消", "删除", listener);
        View root = show(dialog);
        assertEquals("删除", ((android.widget.Button) root.findViewById(R.id.dialog_yes_or_no_ok)).getText().toString());
        root.findViewById(R.id.dialog_yes_or_no_ok).performClick();
        // Runs the dismiss transaction now, so the findFragmentByTag check sees the fragment
        // already removed.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals("show", calls.toString());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("t"));
    }

    @Test
    public void cancelButtonReportsOnHide() {
        View root = show(YesNoDialogV2.newInstance(null, "删除？", listener));
        root.findViewById(R.id.dialog_yes_or_no_cancel).performClick();
        assertEquals("hide", calls.toString());
    }

    /** The live screens' ConfirmDialog: OK calls ok(), the back key (cancel) calls cancel(). */
    @Test
    public void confirmDialogReportsOkAndCancel() {
        final StringBuilder live = new StringBuilder();
        net.torritra.wisdomtree.core.listener.DialogListener l = new net.torritra.wisdomtree.core.listener.DialogListener() {
            @Override
            public void ok() {
                live.append("ok");
            }

            @Override
            public void cancel() {
                live.append("cancel");
            }
        };
        ConfirmDialog first = ConfirmDialog.newInstance("t", "c", "取消", "确定", android.view.Gravity.CENTER, l);
        show(first).findViewById(R.id.dialog_yes_or_no_ok).performClick();
        ConfirmDialog second = ConfirmDialog.newInstance("t", "c", "取消", "确定", android.view.Gravity.CENTER, l);
        show(second);
        // Cancels through the Dialog itself, the path the back key takes, rather than through a
        // button; the looper idle lets any queued cancel callback run before the check.
        second.getDialog().cancel();
        ShadowLooper.idleMainLooper();
        // "okcancel" means the first dialog reported only ok and the second reported only cancel,
        // in that order.
        assertEquals("okcancel", live.toString());
    }

    /** With no cancel text YesNoDialogV3 is a one-button notice ("我知道了"). */
    @Test
    public void v3WithoutCancelTextShowsOneButton() {
        View root = show(YesNoDialogV3.newInstance("t", "c", "", "我知道了", null));
        assertEquals(View.GONE, root.findViewById(R.id.dialog_yes_or_no_cancel).getVisibility());
        // Fails unless the OK button is exactly VISIBLE, so the notice keeps one usable button.
        assertFalse(root.findViewById(R.id.dialog_yes_or_no_ok).getVisibility() != View.VISIBLE);
    }
}
