package net.torritra.wisdomtree.core.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.torritra.wisdomtree.core.R;

public class NewLoadingDialog extends DialogFragment {

    private View rootView;
    /**
     * Statics are shared across instances; newInstance always clears the listener, so the branch
     * in onActivityCreated never fires after it.
     */
    private static DialogInterface.OnCancelListener cancelListener;
    /**
     * The last message passed to newInstance applies to every later instance.
     */
    private static String message = "";

    public static NewLoadingDialog newInstance(String messageStr) {
        message = messageStr;
        cancelListener = null;
        return new NewLoadingDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.loading_style);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Only back can cancel the loading dialog.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_new_loading, container, false);

        // Any failure while binding the text or spinner is swallowed.
        try {
            TextView explainTv = (TextView) rootView.findViewById(R.id.tv_explain);
            // 判断是否存在提示
            if (!TextUtils.isEmpty(message)) {
                explainTv.setText(message);
            } else {
                explainTv.setVisibility(View.GONE);
            }

            ProgressBar loading_bar = (ProgressBar) rootView.findViewById(R.id.loading_bar);
            loading_bar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.new_loading));
        } catch (Throwable e) {

        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (cancelListener != null) {
            getDialog().setOnCancelListener(cancelListener);
        }
    }
}
