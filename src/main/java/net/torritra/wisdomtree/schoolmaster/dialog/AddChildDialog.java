package net.torritra.wisdomtree.schoolmaster.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.wisdomtree.core.dialog.DialogFragment;

/**
 * Bottom sheet for picking how to add a child. It reports option 0 for by hand, 1 for by WeChat, 2
 * for by QR code and 3 for cancel.
 */
@SuppressLint("ValidFragment")
public class AddChildDialog extends DialogFragment implements View.OnClickListener {

    private Context m_context;
    private OptionListener listener;
    private View rootView;
    /**
     * Holds the constructor value until a click sets it. An unknown view id passes this value
     * through unchanged.
     */
    private int selectedType;

    public AddChildDialog() {
    }

    public AddChildDialog(Context m_context, int selectedType, OptionListener listener) {
        this.m_context = m_context;
        this.listener = listener;
        this.selectedType = selectedType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_add_child, container, false);

        View by_hand = rootView.findViewById(R.id.by_hand);
        by_hand.setOnClickListener(this);

        View by_weichat = rootView.findViewById(R.id.by_weichat);
        by_weichat.setOnClickListener(this);

        View by_2code = rootView.findViewById(R.id.by_2code);
        by_2code.setOnClickListener(this);

        View cancel = rootView.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);

        return rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(STYLE_NORMAL, R.style.dimamount_4_dialog);
        setCancelable(true);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Context context = m_context != null ? m_context : getActivity();
        int dmWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getWidth();
        getDialog().getWindow()
                .setLayout(dmWidth, getDialog().getWindow().getAttributes().height);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.by_hand) {
            this.selectedType = 0;
        } else if (id == R.id.by_weichat) {
            this.selectedType = 1;
        } else if (id == R.id.by_2code) {
            this.selectedType = 2;
        } else if (id == R.id.cancel) {
            this.selectedType = 3;
        }

        // Cancel is reported to the listener as option 3 too, so the listener has to handle it.
        if (listener != null) {
            dismissAllowingStateLoss();
            listener.onOptionSelected(selectedType);
        }
        // e() runs even when there is no listener, so any click closes the dialog.
        dismiss();
    }

    public interface OptionListener {
        void onOptionSelected(int which);
    }
}
