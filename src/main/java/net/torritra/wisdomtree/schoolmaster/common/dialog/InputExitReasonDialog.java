package net.torritra.wisdomtree.schoolmaster.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torvetia.alioss.R;

import net.torritra.wisdomtree.core.utils.CallbackRegistry;

public class InputExitReasonDialog extends net.torritra.wisdomtree.core.dialog.DialogFragment implements View.OnClickListener {
    private View rootView;
    private TextView emptyTips;
    private EditText contentInput;
    private Dialog dialog = null;

    public CallbackRegistry.ResultCallback callback;

    private Button yesButton;
    private Button cancelButton;


    /**
     * The callback is set directly on the fragment rather than through arguments, so it is lost if
     * the fragment is recreated.
     */
    public final static InputExitReasonDialog newInstance(CallbackRegistry.ResultCallback callback) {
        InputExitReasonDialog fragment = new InputExitReasonDialog();
        fragment.setCallback(callback);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A style value of 1 is STYLE_NO_TITLE. It must be set before the Dialog is built with
        // getTheme().
        setStyle(STYLE_NO_TITLE, R.style.up_dialog);
        setCancelable(true);
        dialog = new Dialog(getActivity(), getTheme());
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window spans the screen's width, so the hint and both buttons show in full.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    /**
     * onCreateView的原方法体，InputExitReasonClosure在切面里调用
     */
    static View createViewHelper(InputExitReasonDialog dialog, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, org.aspectj.lang.JoinPoint joinPoint) {
        return dialog.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the root view that was already inflated; it is first detached from its old
        // parent, because adding a view that still has a parent throws.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            return rootView;
        }
        rootView = inflater.inflate(com.torritra.wisdomtreebroomall.R.layout.dialog_input_exit_reason, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        contentInput = rootView.findViewById(com.torritra.wisdomtreebroomall.R.id.et_content);
        emptyTips = rootView.findViewById(com.torritra.wisdomtreebroomall.R.id.tv_content_null_tips);
        // These button ids come from the alioss R, while the layout comes from the app R, so both
        // resource sets must define them.
        yesButton = (Button) rootView.findViewById(R.id.dialog_yes_or_no_ok);
        cancelButton = (Button) rootView.findViewById(R.id.dialog_yes_or_no_cancel);
        yesButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        if (dialog != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
    }

    public void setCallback(CallbackRegistry.ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_yes_or_no_ok) {
            String content = contentInput.getText().toString();
            // An empty input shows the tip and keeps the dialog open. Whitespace-only input is not
            // counted as empty.
            if (TextUtils.isEmpty(content)) {
                emptyTips.setVisibility(View.VISIBLE);
                return;
            }
            if (callback != null) {
                // Reports code 0 with the entered text, and only does so when the yes button is
                // pressed.
                callback.onResult(0, content);
            }
        }
        // Cancel, and yes with text, both close the dialog.
        dismiss();
    }
}
