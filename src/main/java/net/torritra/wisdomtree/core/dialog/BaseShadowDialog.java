package net.torritra.wisdomtree.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.security.CacheUtils;

public abstract class BaseShadowDialog extends DialogFragment implements View.OnClickListener {
    protected Context context;
    /**
     * Semi-transparent black used as the mask behind content.
     */
    protected int maskColor = 0x78000000;
    protected int screenWidth;
    protected int screenHeight;

    protected OnCloseListener listener;
    protected ViewGroup rootLayout;
    private View.OnClickListener clickListener;


    protected int getThemeStyle() {
        return R.style.shadow_dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
        // Tapping anywhere on the root that no child consumes closes the dialog and notifies the
        // listener.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClose();
                }
                dismiss();
            }
        });
        // context must be assigned before the view is created, or this throws.
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = manager.getDefaultDisplay().getWidth();
        screenHeight = manager.getDefaultDisplay().getHeight();
        initViews();
        return rootLayout;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(STYLE_NORMAL, getThemeStyle());
        setCancelable(true);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window is stretched to the full screen size measured in onCreateView.
        getDialog().getWindow().setLayout(screenWidth, screenHeight);
    }

    @Override
    public void onClick(View v) {
        // clickListener is never assigned in this class, so clicks routed here are ignored while
        // it is unset.
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    public interface OnCloseListener {
        void onClose();
    }


    /**
     * Origin 1 is the default checked origin.
     */
    public static boolean isShown(Context context, String key) {
        return isShownForOrigin(context, key,1);
    }

    public static boolean isShownForOrigin(Context context, String key, int originFlag) {
        // A logged-in user of a different origin is treated as having already seen the dialog, so
        // it never shows for them.
        if (App.getUserInfo() != null && App.getUserInfo().getOrigin() != originFlag) {
            return true;
        } else {
            return CacheUtils.getBoolean(context, key, false);
        }
    }
    /**
     * Marks the key as shown at show time, not on dismissal, so the dialog appears at most once
     * per key.
     */
    public void show(FragmentManager manager, String key) {
        super.show(manager, "");
        CacheUtils.putBoolean(context, key, true);
    }
}
