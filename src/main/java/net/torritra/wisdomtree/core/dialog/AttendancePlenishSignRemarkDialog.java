package net.torritra.wisdomtree.core.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import net.torritra.wisdomtree.core.R;

/**
 * 签到备注填写弹出框
 */
public class AttendancePlenishSignRemarkDialog extends DialogFragment {

    private View rootView;
    /**
     * Default of 15 applies only when no arguments bundle is set.
     */
    private int maxLength = 15;
    private OnRemarkSubmitListener listener;

    public static AttendancePlenishSignRemarkDialog newInstance(int maxLength) {
        AttendancePlenishSignRemarkDialog dialog = new AttendancePlenishSignRemarkDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("maxLength", maxLength);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setListener(OnRemarkSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A bundle without "maxLength" yields 0, which would block all input through
            // LengthFilter.
            maxLength = bundle.getInt("maxLength");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(STYLE_NO_TITLE, R.style.up_dialog);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached across recreation; it must be detached from its old parent before
        // being returned again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.dialog_attendance_plenishsign_remark, container, false);
            setupViews(rootView);
        }
        return rootView;
    }

    private void setupViews(View rootView) {
        final EditText contentEdit = rootView.findViewById(R.id.et_content);
        TextView commitView = rootView.findViewById(R.id.tv_commit);
        // Order matters: the length limit runs first, then the newline filter.
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only a lone newline insertion is dropped; pasted text containing newlines passes
                // through.
                if ("\n".equals(source)) {
                    return "";
                }
                return null;
            }
        }});
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSubmit(contentEdit.getText().toString());
                }
                // Dismisses after notifying, even when no listener is set.
                dismiss();
            }
        });
    }

    public interface OnRemarkSubmitListener {
        void onSubmit(String remarkCotent);
    }
}
