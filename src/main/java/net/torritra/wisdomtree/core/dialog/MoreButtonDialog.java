package net.torritra.wisdomtree.core.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.callback.SelectListener;

public class MoreButtonDialog extends DialogFragment implements View.OnClickListener {

    private View rootView;
    private TextView titleView;
    private TextView contentView;
    private Button agreeButton;
    private Button cancelButton;
    private Button disagreeButton;
    private SelectListener choiceListener;
    private String title;
    private String content;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Called before super builds the dialog so the style applies.
        setStyle(STYLE_NO_TITLE, R.style.up_dialog);
        return super.onCreateDialog(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.dialog_more_button, container, false);
            setupViews(rootView);
        }
        return rootView;
    }

    private void setupViews(View rootView) {
        Bundle mBundle = getArguments();
        // Without arguments no views are bound, and onResume would then hit null views.
        if (mBundle != null) {
            title = mBundle.getString("title");
            content = mBundle.getString("content");
            titleView = (TextView) rootView.findViewById(R.id.dialog_yes_or_no_title);
            contentView = (TextView) rootView.findViewById(R.id.dialog_yes_or_no_content);
            agreeButton = (Button) rootView.findViewById(R.id.dialog_agree);
            disagreeButton = (Button) rootView.findViewById(R.id.dialog_disagree);
            cancelButton = (Button) rootView.findViewById(R.id.dialog_cancel);
            agreeButton.setOnClickListener(this);
            disagreeButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
        }
    }

    /**
     * Text is applied on every resume; an empty title falls back to the default prompt.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setText("提示");
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismisses before notifying, so the listener runs after the dialog closes.
        dismiss();
        int vId = v.getId();
        if (vId == R.id.dialog_agree) {
            if (choiceListener != null) {
                // 0 means agree, 1 disagree; cancel only closes without calling the listener.
                choiceListener.onSelect(0);
            }
        } else if (vId == R.id.dialog_disagree) {
            if (choiceListener != null) {
                choiceListener.onSelect(1);
            }
        } else if (vId == R.id.dialog_cancel) {
        }
    }
}
