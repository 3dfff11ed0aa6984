package net.torritra.wisdomtree.core.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Resizes a view to the visible window height whenever a global layout pass sees that height
 * change, e.g. when the soft keyboard opens.
 */
public class SoftKeyboardResizer {
    private View view;
    private int previousHeight;
    private ViewGroup.LayoutParams layoutParams;

    public static void attach(View view) {
        new SoftKeyboardResizer(view);
    }

    private SoftKeyboardResizer(View view) {
        this.view = view;
        this.view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustHeight(getVisibleHeight());
            }
        });
        // Read after registering the listener; the listener only runs after a later layout pass,
        // so layoutParams is set by then.
        layoutParams = this.view.getLayoutParams();
    }

    private void adjustHeight(int currentHeight) {
        // The first measurement only records a baseline; the view is resized only on later
        // changes.
        if (previousHeight != 0) {
            if (currentHeight != previousHeight) {
                layoutParams.height = currentHeight;
                view.requestLayout();
                previousHeight = currentHeight;
            }
        } else {
            previousHeight = currentHeight;
        }
    }

    private int getVisibleHeight() {
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        // Visible frame height in pixels, e.g. top 50 and bottom 1200 give 1150.
        return (rect.bottom - rect.top);
    }
}
