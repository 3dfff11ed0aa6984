/*
 * Dialog that asks for a count before a paid live stream. onClick dismisses, then reports the
 * parsed count or a cancel, and parseCount turns the typed text into an int.
 */
package net.torritra.wisdomtree.core.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import net.torritra.wisdomtree.core.R;

/**
 * 收费直播：输入观看需支付的智慧豆数量。确定回调 ok(数量)，没填时为 0；取消（按钮或返回键）回调 cancel。
 */
public class LivePayDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Set only through newInstance and not stored in the arguments, so a dialog recreated by the
     * system has no listener and its buttons only dismiss.
     */
    private OnPayListener listener;

    private EditText countInput;

    public static LivePayDialog newInstance(OnPayListener listener) {
        LivePayDialog dialog = new LivePayDialog();
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(STYLE_NO_TITLE, R.style.up_dialog);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_live_pay, container, false);
        countInput = (EditText) rootView.findViewById(R.id.et_live_pay_count);
        rootView.findViewById(R.id.btn_live_pay_ok).setOnClickListener(this);
        rootView.findViewById(R.id.btn_live_pay_cancel).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.btn_live_pay_ok) {
            // countInput is set, because button clicks can only arrive after onCreateView has run.
            listener.ok(parseCount(countInput.getText().toString()));
        } else {
            listener.cancel();
        }
    }

    @Override
    public void onCancel(android.content.DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.cancel();
        }
    }

    static int parseCount(String text) {
        // Empty, non-numeric or out-of-range text gives 0 and surrounding spaces are trimmed, e.g.
        // " 30 " gives 30, "3.5" gives 0 and "-5" gives -5.
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public interface OnPayListener {
        void ok(int count);

        void cancel();
    }
}
