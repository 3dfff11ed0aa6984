/*
 * Confirm dialog whose texts and content gravity travel in the fragment arguments Bundle, written
 * by fill and read in onCreateView. The listener is a plain field and is not part of the
 * arguments, so a dialog recreated from its arguments has none. Button clicks dismiss and report
 * ok or cancel, and back or an outside tap reports cancel through onCancel.
 */
package net.torritra.wisdomtree.core.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.listener.DialogListener;

/**
 * 确定/取消对话框：确定回调 ok，取消按钮或返回键回调 cancel；取消文字为空时只有确定按钮
 */
public class ConfirmDialog extends DialogFragment implements View.OnClickListener {

    private DialogListener listener;

    public static ConfirmDialog newInstance(String title, String content, String noText, String yesText) {
        return newInstance(title, content, noText, yesText, Gravity.CENTER, null);
    }

    public static ConfirmDialog newInstance(String title, String content, String noText, String yesText,
            int gravity, DialogListener listener) {
        return fill(new ConfirmDialog(), title, content, noText, yesText, gravity, listener);
    }

    /**
     * Generic so that a subclass instance passes through and comes back as its own type;
     * OkCancelDialog builds itself this way.
     */
    static <T extends ConfirmDialog> T fill(T dialog, String title, String content, String noText, String yesText,
            int gravity, DialogListener listener) {
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putString("content", content);
        b.putString("no", noText);
        b.putString("yes", yesText);
        b.putInt("content_gravity", gravity);
        dialog.setArguments(b);
        dialog.setListener(listener);
        return dialog;
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style must be set before super.onCreateDialog builds the Dialog, because the base
        // class reads it there.
        setStyle(STYLE_NO_TITLE, R.style.up_dialog);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_yes_no_v2, container, false);
        Bundle b = getArguments();
        TextView titleView = (TextView) v.findViewById(R.id.dialog_yes_or_no_title);
        TextView contentView = (TextView) v.findViewById(R.id.dialog_yes_or_no_content);
        Button okButton = (Button) v.findViewById(R.id.dialog_yes_or_no_ok);
        Button cancelButton = (Button) v.findViewById(R.id.dialog_yes_or_no_cancel);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Without arguments the layout's own texts stay and both buttons show.
        if (b != null) {
            String title = b.getString("title");
            // An empty title falls back to "提示".
            titleView.setText(TextUtils.isEmpty(title) ? "提示" : title);
            contentView.setText(b.getString("content"));
            // Content is centered when no gravity was stored.
            contentView.setGravity(b.getInt("content_gravity", Gravity.CENTER));
            String yes = b.getString("yes");
            String no = b.getString("no");
            if (!TextUtils.isEmpty(yes)) {
                okButton.setText(yes);
            }
            // A null or empty cancel text hides the cancel button; newAlert and HintDialogUtil
            // depend on this.
            if (TextUtils.isEmpty(no)) {
                cancelButton.setVisibility(View.GONE);
            } else {
                cancelButton.setText(no);
            }
        }
        return v;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A back press or outside tap reports cancel, the same as the cancel button.
        if (listener != null) {
            listener.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissing is not cancelling, so onCancel does not run and the listener hears cancel
        // only once; the dialog closes even with no listener.
        dismissAllowingStateLoss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.dialog_yes_or_no_ok) {
            listener.ok();
        } else {
            listener.cancel();
        }
    }
}
