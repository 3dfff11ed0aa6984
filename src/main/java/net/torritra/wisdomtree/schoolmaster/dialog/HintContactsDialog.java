package net.torritra.wisdomtree.schoolmaster.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.torritra.wisdomtreebroomall.R;

/**
 * 全屏提示弹框，点击任意处关闭
 */
@SuppressLint("ValidFragment")
public class HintContactsDialog extends DialogFragment implements View.OnClickListener {
    private View rootView;
    /**
     * The context is static, so every instance shares the one passed most recently to the
     * constructor.
     */
    private static Context context;

    public HintContactsDialog() {
    }

    public HintContactsDialog(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_hint_contacts, container, false);
        // A click anywhere on the root view closes the dialog.
        rootView.setOnClickListener(this);
        return rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(STYLE_NORMAL, R.style.shadow_dialog);
        setCancelable(true);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowManager windowManager = (WindowManager) getActivity()
                .getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        // The window is sized to the full display width and height so the hint covers the whole
        // screen.
        getDialog().getWindow().setLayout(screenWidth, screenHeight);
    }

    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
    }
}
