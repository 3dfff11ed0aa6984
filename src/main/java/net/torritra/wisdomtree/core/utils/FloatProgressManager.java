/*
 * Shows a progress value in an overlay above other windows, using one shared instance. All view
 * changes go through a Handler bound to the looper of the thread that first loads the class. The
 * constructor builds the window layout parameters once. Callers then post messages to the handler.
 * Message 1 carries an Integer progress in obj and shows, updates or hides the bar. Message 2
 * removes the overlay and any attached view from the window manager and hides the bar.
 */
package net.torritra.wisdomtree.core.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import net.torritra.utils.LoginCheck;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.view.VideoProgressView;

/**
 * 外部提供可挂载的窗口用于显示进度
 */
public class FloatProgressManager {
    /**
     * A window added by outside code. Message 2 removes it and sets this field back to null, so a
     * later message 2 does not try to remove it again.
     */
    public View attachedView;

    ProgressHandler handler;
    /**
     * Created eagerly when the class loads, so the constructor runs on whichever thread first
     * touches the class. That thread's looper then drives every message.
     */
    private static FloatProgressManager instance = new FloatProgressManager();
    WindowManager windowManager = null;
    /**
     * Static, so it is shared by all callers. Message 2 removes it from the window manager but
     * leaves the reference in place.
     */
    public static View overlayView;
    WindowManager.LayoutParams layoutParams = null;
    private VideoProgressView progressBar;

    public static FloatProgressManager getInstance() {
        return instance;
    }

    private FloatProgressManager() {
        windowManager = (WindowManager) App.getInstance().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        // OR-ing keeps any flags already set on the fresh params. Not focusable lets key input
        // reach the window underneath.
        layoutParams.flags = layoutParams.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        // The screen width is measured once here, so it reflects the display size at construction
        // time.
        layoutParams.width = displayMetrics.widthPixels;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.RGBA_8888;

        // Looper.myLooper() belongs to the constructing thread, so every handleMessage call runs
        // on that thread, not on the thread that posts.
        handler = new ProgressHandler(Looper.myLooper());
    }

    /**
     * Removal is posted rather than done directly, so the window manager calls happen on the
     * handler's thread. The message is always sent with a fixed 100 ms delay.
     */
    public void dismiss(int delay) {
        Message msg = new Message();
        msg.what = 2;    //移除悬浮窗的消息
        handler.sendMessageDelayed(msg, 100); //发送带延迟消息


    }

    class ProgressHandler extends Handler {
        public ProgressHandler(Looper myLooper) {
            super(myLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Message 1 shows and updates the bar when the login check passes or the bar is not
            // currently visible. It hides the bar only when the check fails while the bar is
            // visible.
            if (1 == msg.what) {
                if (LoginCheck.getInstance().check(App.getInstance()) || progressBar.getVisibility() != View.VISIBLE){
                    //处理显示
                    if (progressBar.getVisibility() == View.GONE) {
                        try {
                            progressBar.setVisibility(View.VISIBLE);
                        } catch (Exception e) {

                        }
                    }
                    // obj must be an Integer. Any other type throws ClassCastException, and null
                    // throws NullPointerException on unboxing.
                    int progress = (Integer) msg.obj;
                    progressBar.setProgress(progress);
                }else {
                    try {
                        progressBar.setVisibility(View.GONE);
                    } catch (Exception e) {

                    }
                }

            } else if (2 == msg.what) {
                // The two removals sit in separate try blocks, so a failure removing the overlay
                // still lets the attached view be removed.
                try {
                    if (overlayView != null)
                        windowManager.removeView(overlayView);
                    if (progressBar != null)
                        progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (attachedView != null) {
                        windowManager.removeView(attachedView);
                        attachedView = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Other message codes fall back to the default Handler behaviour.
                super.handleMessage(msg);
            }
        }
    }
}
