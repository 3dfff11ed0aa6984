// Stand-in for Sensors Analytics' woven click aspect ViewOnClickListenerAspectj (served by no
// registry): each click the woven code hands it is tracked as an $AppClick event through the
// served SensorsDataAPI.
package com.sensorsdata.analytics.android.runtime;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.aspectj.lang.JoinPoint;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewOnClickListenerAspectj {
    private static final ViewOnClickListenerAspectj instance = new ViewOnClickListenerAspectj();

    public static ViewOnClickListenerAspectj aspectOf() {
        return instance;
    }

    /** The join point of onClick(View): its first argument is the clicked view. */
    public void onViewClickAOP(JoinPoint joinPoint) {
        Object[] args = joinPoint.getArgs();
        if (args != null && args.length > 0 && args[0] instanceof View) {
            trackClick((View) args[0], joinPoint.getTarget(), -1);
        }
    }

    /** Tracks $AppClick for view; position is the item's position in a list, -1 for none. */
    static void trackClick(View view, Object target, int position) {
        // Nothing here checks whether click auto-tracking is enabled or whether the view was set
        // to be ignored, while the SDK's aspect checks both before it tracks; this stub tracks
        // every view it is given.
        JSONObject properties = new JSONObject();
        try {
            if (view.getId() != View.NO_ID) {
                try {
                    properties.put("$element_id", view.getResources().getResourceEntryName(view.getId()));
                } catch (Exception e) {
                    // an id made at runtime has no name
                }
            }
            properties.put("$element_type", view.getClass().getSimpleName());
            if (view instanceof TextView) {
                properties.put("$element_content", String.valueOf(((TextView) view).getText()));
            }
            if (position >= 0) {
                properties.put("$element_position", String.valueOf(position));
            }
            Activity activity = activityOf(view.getContext());
            if (activity != null) {
                properties.put("$screen_name", activity.getClass().getName());
            } else if (target != null) {
                properties.put("$screen_name", target.getClass().getName());
            }
        } catch (JSONException e) {
            return;
        }
        SensorsDataAPI.sharedInstance(view.getContext()).track("$AppClick", properties);
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
