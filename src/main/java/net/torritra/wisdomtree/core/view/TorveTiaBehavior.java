package net.torritra.wisdomtree.core.view;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import net.torritra.wisdomtree.core.utils.CallbackRegistry;

/**
 * Behavior that makes its child depend on an AppBarLayout and relays the bar's top offset to a
 * registered callback.
 */
public class TorveTiaBehavior extends CoordinatorLayout.Behavior<View> {
    private Context context;

    public TorveTiaBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        int offset = dependency.getTop();
        // The callback is looked up under a shared key; 26 is the code passed along with the
        // offset, and nothing happens when nothing is registered.
        if (CallbackRegistry.getInstance().getCallback("refresh_personal_home_page_title") != null) {
            CallbackRegistry.getInstance().getCallback("refresh_personal_home_page_title").onResult(26, offset);
        }
        // Returning true tells the coordinator the child changed on every dependency move.
        return true;
    }
}
