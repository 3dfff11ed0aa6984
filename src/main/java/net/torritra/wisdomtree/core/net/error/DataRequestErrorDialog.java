package net.torritra.wisdomtree.core.net.error;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.dialog.DialogFragment;

/**
 * Modal error or notice dialog whose texts and cancel flag come in through the fragment arguments,
 * so they survive re-creation.
 */
public class DataRequestErrorDialog extends DialogFragment implements View.OnClickListener {

    private View rootView;
    private TextView titleView;
    private TextView contentView;
    private Button okButton;
    private Button cancelButton;

    private String title;
    private String content;
    private String noText;
    private String yesText;
    private boolean canCancel = true;
    private Dialog dialog = null;


    /**
     * An empty or null "no" text hides the cancel button. The callback is kept in a field, not in
     * the bundle, so it is lost if the system re-creates the fragment.
     */
    public static final DataRequestErrorDialog newInstance(String title, String content,
                                                           String no, String yes, boolean canCancel, YesNoCancelCallback callback) {
        DataRequestErrorDialog fragment = new DataRequestErrorDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("yes", yes);
        bundle.putString("no", no);
        bundle.putBoolean("canCancel", canCancel);

        fragment.callback = callback;

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(STYLE_NO_TITLE, R.style.up_dialog);
        // Builds a plain Dialog with the up_dialog theme, and stores it so bindViews can add a
        // dismiss listener.
        dialog = new Dialog(getActivity(), getTheme());
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated only once. On later calls it is detached from its old parent first,
        // because a view with a parent cannot be added again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.dialog_data_request_error, container, false);
            bindViews(rootView);
        }


        return rootView;
    }

    private void bindViews(View rootView) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title");
            content = bundle.getString("content");
            yesText = bundle.getString("yes");
            noText = bundle.getString("no");
            // No caller puts "content_gravity" in the bundle, so LEFT is always used unless one
            // does later.
            int content_gravity = bundle.getInt("content_gravity", Gravity.LEFT);
            canCancel = bundle.getBoolean("canCancel", true);
            titleView = (TextView) rootView.findViewById(R.id.dialog_yes_or_no_title);
            contentView = (TextView) rootView.findViewById(R.id.dialog_yes_or_no_content);
            contentView.setGravity(content_gravity);
            okButton = (Button) rootView.findViewById(R.id.dialog_yes_or_no_ok);
            cancelButton = (Button) rootView.findViewById(R.id.dialog_yes_or_no_cancel);

            okButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            if (!TextUtils.isEmpty(noText)) {
                cancelButton.setText(noText);
            } else {
                cancelButton.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(yesText)) {
                okButton.setText(yesText);
            }
            // canCancel shows or hides the whole button row and its divider line, not just the
            // cancel button.
            if (canCancel) {
                ((View) okButton.getParent()).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.line).setVisibility(View.VISIBLE);

            } else {
                ((View) okButton.getParent()).setVisibility(View.GONE);
                rootView.findViewById(R.id.line).setVisibility(View.GONE);
            }
            rootView.findViewById(R.id.root).setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
            // b(canCancel) is passed the same flag, while outside taps never dismiss the dialog.
            setCancelable(canCancel);
            getDialog().setCanceledOnTouchOutside(false);
            // The dialog exists here only because the dialog-creation step ran before
            // onCreateView; if it is null, onDismiss is never reported.
            if (dialog != null) {
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (callback != null) {
                            callback.onDismiss();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Texts are set in onResume, so they are applied again each time the dialog comes back to
        // the front. A missing title falls back to the default notice title.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setText(getContext().getString(R.string.notice_error_dialog_title));
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
    }


    @Override
    public void onClick(View v) {
        // The dialog is closed before the callback runs, so either button closes it.
        dismiss();
        int id = v.getId();
        if (id == R.id.dialog_yes_or_no_ok) {
            if (callback != null) {
                callback.onConfirm();
            }
        } else if (id == R.id.dialog_yes_or_no_cancel) {
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    public interface YesNoCancelCallback {
        void onConfirm();

        void onCancel();

        void onDismiss();
    }

    public YesNoCancelCallback callback;

}
