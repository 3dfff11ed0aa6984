/*
 * Shows a one-screen guide: a fullscreen dialog built in code, with the app logo above its name,
 * centred on white, that closes on a tap. The singleton holds no state, so each showGuide call
 * builds and shows a new dialog. The method itself does not record or check whether the guide was
 * shown before.
 */
package net.torritra.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 第一次启动的引导：全屏显示应用图标和名称，点一下关闭。
 */
public class GuideHelper {
    private static GuideHelper instance;

    /**
     * The instance is created lazily without locking, so calls are assumed to come from one
     * thread, such as the UI thread.
     */
    public static GuideHelper getInstance() {
        if (instance == null) {
            instance = new GuideHelper();
        }
        return instance;
    }

    public void showGuide(Activity act, int logoResId, int nameResId) {
        // The platform fullscreen theme hides the title and status bars, so the white layout fills
        // the screen.
        final Dialog dialog = new Dialog(act, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(act);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.WHITE);
        ImageView logo = new ImageView(act);
        logo.setImageResource(logoResId);
        layout.addView(logo);
        TextView name = new TextView(act);
        name.setText(nameResId);
        name.setTextColor(Color.BLACK);
        name.setTextSize(20);
        name.setGravity(Gravity.CENTER);
        layout.addView(name);
        // The listener is on the whole layout, so a tap on the logo, the name or empty space
        // dismisses the dialog.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(layout);
        dialog.show();
    }
}
