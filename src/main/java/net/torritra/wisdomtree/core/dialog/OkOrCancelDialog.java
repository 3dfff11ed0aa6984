package net.torritra.wisdomtree.core.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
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
 * Confirm/cancel dialog built from argument keys. Text values are read once, when the view is
 * first inflated, and shown in onResume.
 */
public class OkOrCancelDialog extends DialogFragment implements OnClickListener {
    private String titleText;

    private String contentText;

    private String tipsText;

    private TextView titleView;

    private TextView contentView;

    private TextView tipsView;

    private Button okButton;

    private Button cancelButton;

    public StateListener callback;

    private CheckBox remindCheckBox;

    private String yesText;

    private String noText;

    private int contentTextColor;

    private int remindCbVisibility;

    private boolean checked;

    private int contentLine;

    private View rootView;

    /**
     * Passes empty button texts, so both buttons keep the labels from the layout.
     */
    public static final OkOrCancelDialog newInstance(String title, String content, StateListener callback) {
        return newInstanceWithButtons(title, content, "", "", callback);
    }

    /**
     * Note the key mapping: cancelText is stored under "yes" and okText under "no". bindViews then
     * puts "no" on cancelButton and "yes" on okButton, so okText labels the cancel button.
     */
    public static final OkOrCancelDialog newInstanceWithButtons(String title, String content, String okText,
            String cancelText, StateListener callback) {
        OkOrCancelDialog f = new OkOrCancelDialog();
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putString("content", content);
        b.putString("yes", cancelText);
        b.putString("no", okText);
        f.callback = callback;
        f.setArguments(b);
        return f;
    }

    /**
     * Same key mapping as newInstanceWithButtons. Pass color -1 to keep the layout colour. Pass
     * contentLine 0 or less for no line limit.
     */
    public static final OkOrCancelDialog newInstanceWithStyle(String title, String content, int color, int contentLine,
            String okText, String cancelText, StateListener callback) {
        OkOrCancelDialog f = new OkOrCancelDialog();
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putString("content", content);
        b.putString("yes", cancelText);
        b.putString("no", okText);
        b.putInt("contentTextColor", color);
        b.putInt("contentLine", contentLine);
        f.callback = callback;
        f.setArguments(b);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(STYLE_NO_TITLE, R.style.up_dialog);
        setCancelable(true);

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused. It is detached from any old parent first, because
        // a view with a parent cannot be added again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // Views are bound only on the first inflation. Reuse keeps the fields already read.
            rootView = inflater.inflate(R.layout.dialog_ok_or_cancel, container, false);

            bindViews(rootView);
        }

        return rootView;
    }

    private void bindViews(View v) {
        Bundle b = getArguments();
        // With no arguments bundle no view is bound, and onResume would then use null views.
        if (null != b) {
            this.titleText = b.getString("title");
            this.contentText = b.getString("content");
            // Nothing in this class writes "tips", "remindCbVisibility", "checked" or
            // "content_gravity". They take their defaults unless a caller adds them to the
            // arguments.
            this.tipsText = b.getString("tips");
            this.yesText = b.getString("yes");
            this.noText = b.getString("no");
            // -1 means "no colour given". A real colour whose int is -1 (opaque white) cannot be
            // set this way.
            this.contentTextColor = b.getInt("contentTextColor", -1);
            this.contentLine = b.getInt("contentLine");
            this.remindCbVisibility = b.getInt("remindCbVisibility", View.GONE);
            this.checked = b.getBoolean("checked", false);
            int contentGravity = b.getInt("content_gravity", Gravity.CENTER);

            titleView = (TextView) v.findViewById(R.id.dialog_yes_or_no_title);
            contentView = (TextView) v.findViewById(R.id.dialog_yes_or_no_content);
            contentView.setGravity(contentGravity);
            if (contentTextColor != -1) {
                contentView.setTextColor(contentTextColor);
            }
            // For example, contentLine 3 shows at most three lines and ends the last with an
            // ellipsis.
            if (contentLine > 0) {
                contentView.setMaxLines(contentLine);
                contentView.setEllipsize(TruncateAt.END);
            }
            tipsView = (TextView) v.findViewById(R.id.dialog_yes_or_no_tips);
            tipsView.setGravity(contentGravity);
            okButton = (Button) v.findViewById(R.id.dialog_yes_or_no_ok);
            cancelButton = (Button) v.findViewById(R.id.dialog_yes_or_no_cancel);
            okButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);

            remindCheckBox = (CheckBox) v.findViewById(R.id.check_box);

            if (!TextUtils.isEmpty(noText)) {
                cancelButton.setText(noText);
            }

            if (!TextUtils.isEmpty(yesText)) {
                okButton.setText(yesText);
            }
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

        if (!TextUtils.isEmpty(tipsText)) {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(tipsText);
        } else {
            tipsView.setVisibility(View.GONE);
        }

        // The checkbox is only made visible here and never hidden, so its layout visibility
        // applies otherwise.
        if (remindCbVisibility == View.VISIBLE) {
            remindCheckBox.setVisibility(remindCbVisibility);
            remindCheckBox.setChecked(checked);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        int id = v.getId();
        // The OK button reports onShow and the cancel button reports onHide. No listener means the
        // dialog just closes.
        if (id == R.id.dialog_yes_or_no_ok) {
            if (callback != null) {
                callback.onShow();
            }
        } else if (id == R.id.dialog_yes_or_no_cancel) {
            if (callback != null) {
                callback.onHide();
            }
        }
    }
}
