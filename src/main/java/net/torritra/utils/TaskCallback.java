/*
 * Callback pair that LoginCheck invokes from its count of started activities.
 */
package net.torritra.utils;

/**
 * 应用前后台切换回调：onStart 在应用退到后台时，onFinish 在回到前台时。
 */
public interface TaskCallback {
    void onStart();

    void onFinish();
}
