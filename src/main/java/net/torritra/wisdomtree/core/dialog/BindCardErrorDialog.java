package net.torritra.wisdomtree.core.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import net.torritra.wisdomtree.core.R;

/**
 * Single-button error dialog showing a detail line and an error message.
 */
public class BindCardErrorDialog extends DialogFragment implements View.OnClickListener {
    private String messageDetail;
    private String errorMessage;
    /**
     * No setter exists here, so onOk fires only if callback is assigned some other way.
     */
    private OnOkListener callback;

    public static BindCardErrorDialog newInstance(String msgDetail, String errorMsg) {
        BindCardErrorDialog dialog = new BindCardErrorDialog();
        Bundle bundle = new Bundle();
        bundle.putString("msgDetail", msgDetail);
        bundle.putString("errorMsg", errorMsg);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            messageDetail = bundle.getString("msgDetail");
            errorMessage = bundle.getString("errorMsg");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(STYLE_NO_TITLE, R.style.up_dialog);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_bind_card_error, container, false);
        bindViews(root);
        return root;
    }

    private void bindViews(View rootView) {
        TextView msgDetailView = rootView.findViewById(R.id.tv_msg_detail);
        Button okBtn = rootView.findViewById(R.id.btn_ok);
        TextView errorMsgView = rootView.findViewById(R.id.tv_msg_error);
        msgDetailView.setText(messageDetail);
        errorMsgView.setText(errorMessage);
        okBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_ok) {
            // Dismisses first; the callback runs afterwards.
            dismiss();
            if (callback != null) {
                callback.onOk();
            }

        }
    }

    public interface OnOkListener {
        void onOk();
    }
}
