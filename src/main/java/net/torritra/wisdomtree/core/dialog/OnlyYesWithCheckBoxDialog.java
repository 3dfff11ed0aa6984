package net.torritra.wisdomtree.core.dialog;

import android.app.Dialog;
import android.content.DialogInterface.OnCancelListener;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.callback.StateListener;

/**
 * Has no factory method. Arguments and callback must be set by the caller before the view is
 * created.
 */
public class OnlyYesWithCheckBoxDialog extends DialogFragment implements OnClickListener {
    private String titleText;

    private String contentText;

    private String yesText;

    private TextView titleView;

    private TextView contentView;

    private Button okButton;

    private CheckBox checkBox;

    public StateListener callback;

    public OnCancelListener cancelListener;

    private View rootView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(STYLE_NO_TITLE, R.style.up_dialog);

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reuse the already built view, detaching it from its old parent so that it can be
        // attached again.
        if (null != rootView) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.dialog_only_yes_with_checkbox, container, false);

            bindViews(rootView);
        }

        return rootView;
    }

    private void bindViews(View v) {
        Bundle b = getArguments();
        if (null != b) {
            this.titleText = b.getString("title");
            this.contentText = b.getString("content");
            this.yesText = b.getString("yes");

            titleView = (TextView) v.findViewById(R.id.dialog_title);
            contentView = (TextView) v.findViewById(R.id.dialog_content);
            checkBox = (CheckBox) v.findViewById(R.id.check_box);
            // Always starts unchecked, and the state is never read in this class.
            checkBox.setChecked(false);
            okButton = (Button) v.findViewById(R.id.dialog_ok);
            okButton.setOnClickListener(this);

            if (!TextUtils.isEmpty(yesText)) {
                okButton.setText(yesText);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Applied only if the listener was assigned before this lifecycle step.
        if (null != cancelListener) {
            getDialog().setOnCancelListener(cancelListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A null or empty title falls back to the fixed default text.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        } else {
            titleView.setText("提示");
        }

        if (!TextUtils.isEmpty(contentText)) {
            contentView.setText(contentText);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Only the OK button is wired up. The callback's onShow runs after the dialog-closing call
        // above.
        if (v.getId() == R.id.dialog_ok) {
            if (callback != null) {
                callback.onShow();
            }
        }
    }

}
