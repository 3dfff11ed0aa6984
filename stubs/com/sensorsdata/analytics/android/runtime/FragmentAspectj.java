// Stand-in for Sensors Analytics' woven aspect FragmentAspectj (served by no registry): a fragment
// that resumes is tracked as a screen view through the served SensorsDataAPI; onCreateView runs as
// written.
package com.sensorsdata.analytics.android.runtime;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentAspectj {
    private static final FragmentAspectj instance = new FragmentAspectj();

    public static FragmentAspectj aspectOf() {
        return instance;
    }

    public Object fragmentOnCreateViewMethod(ProceedingJoinPoint joinPoint) throws Throwable {
        return joinPoint.proceed();
    }

    /** The join point of a fragment's onResume: its target is the fragment. */
    public void onResumeMethod(JoinPoint joinPoint) {
        // Every fragment that resumes is tracked here, while the SDK tracks fragment screens only
        // after the app turns that tracking on.
        Object fragment = joinPoint.getTarget();
        if (fragment == null) {
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            properties.put("$screen_name", fragment.getClass().getName());
        } catch (JSONException e) {
            return;
        }
        SensorsDataAPI.sharedInstance().trackViewScreen(fragment.getClass().getName(), properties);
    }
}
