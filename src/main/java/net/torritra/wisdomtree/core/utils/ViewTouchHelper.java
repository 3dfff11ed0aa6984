package net.torritra.wisdomtree.core.utils;

import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;

import net.torritra.utils.LogUtils2;

/**
 * Singleton holding one shared pair of down/up arrays; every view passed to listenTouch writes
 * into the same map and arrays.
 */
public class ViewTouchHelper {
    private static ViewTouchHelper instance = null;
    HashMap<Integer, String[]> touchPositions = new HashMap<>();
    String[] downPosition = new String[2];
    String[] upPosition = new String[2];

    public static ViewTouchHelper getInstance() {
        if (instance == null) {
            instance = new ViewTouchHelper();
        }
        return instance;
    }

    /**
     * Returns the live map, not a snapshot; its entries change on every later touch of the view.
     */
    public HashMap<Integer, String[]> listenTouch(View rootView, final boolean consumedTouch) {
        return listenTouch(rootView, consumedTouch, null);
    }

    public HashMap<Integer, String[]> listenTouch(View rootView, final boolean consumedTouch, final OnTouchUpListener onTouchUpListener) {
        if (rootView == null) {
            return null;
        } else {
            // Replaces any touch listener already set on rootView.
            rootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {//记录按下的坐标
                        downPosition[0] = String.valueOf((int) event.getX());
                        downPosition[1] = String.valueOf((int) event.getY());
                        // Key 0 holds the last ACTION_DOWN point, key 1 the last ACTION_UP point,
                        // both as integer strings truncated from float coordinates.
                        touchPositions.put(0, downPosition);
                        LogUtils2.error("ViewTouchUtil", "DOWN=======    X= " + downPosition[0] + "   Y= " + downPosition[1]);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {//记录抬起的坐标
                        upPosition[0] = String.valueOf((int) event.getX());
                        upPosition[1] = String.valueOf((int) event.getY());
                        touchPositions.put(1, upPosition);
                        LogUtils2.error("ViewTouchUtil", "UP=======    X= " + upPosition[0] + "   Y= " + upPosition[1]);
                        // The listener fires only on ACTION_UP; key 0 may still hold a point from
                        // an earlier gesture if no DOWN was seen.
                        if (onTouchUpListener != null) {
                            onTouchUpListener.onClick(touchPositions);
                        }
                    }
                    // Returning true consumes every event, which stops the view's own click and
                    // scroll handling.
                    return consumedTouch;
                }
            });
            return touchPositions;
        }
    }

    public interface OnTouchUpListener {
        void onClick(HashMap<Integer, String[]> touchPositions);
    }

}
