// Stand-in for Sensors Analytics' woven aspect AdapterViewOnItemClickListenerAspectj (served by no
// registry): each list item click the woven code hands it is tracked as an $AppClick event with the
// item's position.
package com.sensorsdata.analytics.android.runtime;

import android.view.View;

import org.aspectj.lang.JoinPoint;

public class AdapterViewOnItemClickListenerAspectj {
    private static final AdapterViewOnItemClickListenerAspectj instance = new AdapterViewOnItemClickListenerAspectj();

    public static AdapterViewOnItemClickListenerAspectj aspectOf() {
        return instance;
    }

    /** The join point of onItemClick(parent, view, position, id). */
    public void onItemClickAOP(JoinPoint joinPoint) {
        Object[] args = joinPoint.getArgs();
        // The click is tracked even when click auto-tracking is off, while the SDK's aspect checks
        // that setting first.
        if (args != null && args.length > 2 && args[1] instanceof View && args[2] instanceof Integer) {
            ViewOnClickListenerAspectj.trackClick((View) args[1], joinPoint.getTarget(), (Integer) args[2]);
        }
    }
}
