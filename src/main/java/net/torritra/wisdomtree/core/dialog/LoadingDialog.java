package net.torritra.wisdomtree.core.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import net.torritra.wisdomtree.core.R;

public class LoadingDialog extends DialogFragment {

    private View loadingView;
    /**
     * Static, so the most recent newInstance call decides the listener for every instance; the
     * no-argument overload clears it.
     */
    private static DialogInterface.OnCancelListener cancelListener;

    public static LoadingDialog newInstance() {
        cancelListener = null;
        return new LoadingDialog();
    }

    public static LoadingDialog newInstance(DialogInterface.OnCancelListener mCalcelListener) {
        cancelListener = mCalcelListener;
        return new LoadingDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.loading_style);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Only the back key can cancel, not an outside touch.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadingView = inflater.inflate(R.layout.dialog_loading, container, false);

        // Failures while styling the progress bar are swallowed, leaving the layout defaults.
        try {
            ProgressBar loading_bar = (ProgressBar) loadingView.findViewById(R.id.loading_bar);
            loading_bar.setBackgroundResource(R.drawable.progress_loading_bg);
            loading_bar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading));
        } catch (Throwable e) {

        }
        return loadingView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (cancelListener != null) {
            // Attached here because the dialog exists only after onActivityCreated runs.
            getDialog().setOnCancelListener(cancelListener);
        }
    }
}
