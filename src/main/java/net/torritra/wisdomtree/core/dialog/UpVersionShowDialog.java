/*
 * Shows a timed dialog that reports added growth and flower scores, built from three ints stored
 * as fragment arguments by the factory method. The view is inflated once and cached, then filled
 * from those arguments; the give type picks which background and icon are shown. After a
 * three-second timer, the user's is_give flag is cleared and saved, and the dialog is then
 * dismissed on the main thread.
 */
package net.torritra.wisdomtree.core.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.utils.UserSessionManager;

public class UpVersionShowDialog extends DialogFragment {
    /**
     * Kept across onCreateView calls so the layout and its timer are set up only on the first
     * inflate.
     */
    private View rootView;
    private TextView flowerText;
    private TextView growText;

    /**
     * The argument keys written here must match the ones initViews reads back.
     */
    public static final UpVersionShowDialog newInstance(int giveType, int grow,
                                                        int flower) {
        UpVersionShowDialog dialog = new UpVersionShowDialog();
        Bundle args = new Bundle();
        args.putInt("give_type", giveType);
        args.putInt("grow", grow);//成长值
        args.putInt("flower", flower);//小红花
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style is set before super creates the dialog, so the dialog is built with it.
        setStyle(STYLE_NO_TITLE, R.style.meng_dialog);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused view may still be attached to an old parent, and returning it without removing
        // it first would fail when the framework adds it again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.dialog_up_version_toast, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    public void initViews(View view) {
        growText = (TextView) view.findViewById(R.id.tv_add_grow_sorce);
        flowerText = (TextView) view.findViewById(R.id.tv_add_flower_sorce);
        Bundle args = getArguments();
        // With no arguments there is nothing to show, so the dialog closes before any timer is
        // started.
        if (args == null) {
            dismiss();
            return;
        }
        int giveType = args.getInt("give_type");
        View contentLayout = view.findViewById(R.id.content_layout);
        ImageView iconImg = (ImageView) view.findViewById(R.id.iv_title_warning);
        try {
            // A type of 2 picks the new-user flower art; any other value, including 0 when the key
            // is absent, picks the upgrade art.
            if (giveType == 2) {
                contentLayout.setBackgroundResource(R.drawable.bg_new_user_give_flower);
                iconImg.setImageResource(R.drawable.icon_new_user_give_flower);
            } else {
                contentLayout.setBackgroundResource(R.drawable.bg_up_version);
                iconImg.setImageResource(R.drawable.icon_thank_for_up_ver);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        int flower = args.getInt("flower");
        int grow = args.getInt("grow");
        // A grow value of 5 shows as "+5".
        growText.setText("+" + grow);
        flowerText.setText("+" + flower);

        // 延时三秒钟
        // The timer runs off the main thread, so the dismiss is posted to the main thread and
        // skipped once the fragment is gone.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                // The flag is cleared and persisted on the timer thread, even if the dialog was
                // already closed.
                if (App.getUserInfo() != null) {
                    App.getUserInfo().is_give = 0;
                    try {
                        UserSessionManager.getInstance().saveUserInfo(App.getInstance(), App.getUserInfo());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                    }
                });
            }
        }, 3000L);
    }
}
