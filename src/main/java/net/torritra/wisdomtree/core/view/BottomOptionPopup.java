package net.torritra.wisdomtree.core.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.dialog.DialogFragment;

/**
 * Bottom sheet with delete and cancel. A tap on the root, delete or cancel dismisses it; only
 * delete also calls listener.
 */
@SuppressLint("ValidFragment")
public class BottomOptionPopup extends DialogFragment implements View.OnClickListener {
    private View rootView;
    public OnDeleteListener listener;

    public interface OnDeleteListener {
        void onDelete();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart because the dialog window exists by then; this pins it to the bottom at
        // full width.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(windowParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setStyle(STYLE_NO_FRAME, R.style.MyDialogStyleBottom);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Must run before the content view is attached to the dialog, or the title feature can no
        // longer be removed.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.layout_bottom_option, container, false);
        rootView.findViewById(R.id.ll_popup_root).setOnClickListener(this);
        rootView.findViewById(R.id.tv_delete).setOnClickListener(this);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(final View v) {

        int id = v.getId();
        // The dialog is dismissed before onDelete runs, so the listener sees it already closed.
        dismiss();
        if (id == R.id.tv_delete) {
            if (listener != null) {
                listener.onDelete();
            }
        }
    }
}
