/*
 * Hides the soft keyboard of whichever view holds focus in an activity; hideSoftInput takes the
 * same path by delegating to hideKeyboard.
 */
package net.torritra.wisdomtree.schoolmaster.zhifubaofee.account;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 开户表单里点空白处收起软键盘
 */
public class KeyboardUtil {

    /**
     * 收起当前焦点输入框的软键盘；没有焦点或没有InputMethodManager时什么都不做
     */
    public static void hideKeyboard(InputMethodManager imm, Activity activity) {
        if (imm == null || activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        // Without a window token the focused view has no window to hide the keyboard from.
        if (focus != null && focus.getWindowToken() != null) {
            // HIDE_NOT_ALWAYS leaves open a keyboard that was force-shown.
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void hideSoftInput(InputMethodManager imm, Activity activity) {
        hideKeyboard(imm, activity);
    }
}
