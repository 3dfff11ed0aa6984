/*
 * Shows a non-cancelable prompt with a title, content, two buttons and a separate vip link. The ok
 * button and the vip link both report onShow, cancel reports onHide, and every click dismisses
 * first. Texts come from the arguments in bindViews, but title and content are applied in
 * onResume, so they are set again on every resume; button labels are set only on first inflation.
 */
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
import net.torritra.wisdomtree.core.callback.StateListener;

/**
 * 描述：会员提示--活动类
 */
public class VipActivityDialog extends DialogFragment implements View.OnClickListener {

    private View rootView;

    private Button okButton;

    private Button cancelButton;

    private TextView contentText;
    // 标题
    private TextView titleText;

    private String yesText;

    private String noText;

    private int vipCount;

    private TextView vipButton;

    private String title;

    private String content;


    private StateListener listener;

    public static final VipActivityDialog newInstance(String title,
                                                      String content, String noText, String yesText,
                                                      StateListener listener) {
        VipActivityDialog dialog = new VipActivityDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("no", noText);
        args.putString("yes", yesText);
        // The listener lives in a field, not the bundle, so it is absent after the system
        // re-creates the fragment.
        dialog.listener = listener;
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(STYLE_NO_TITLE, R.style.meng_dialog);
        // Back and outside touches cannot close it; only a button click does.
        setCancelable(false);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cached view is reused and detached from its old parent, so bindViews and its click
        // wiring run only once.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.dialog_vip_activity, container, false);
            bindViews(rootView);
        }
        return rootView;
    }

    private void bindViews(View view) {

        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("title");
            // newInstance never puts vip_count, so this reads the default 0.
            vipCount = args.getInt("vip_count");
            content = args.getString("content");
            yesText = args.getString("yes");
            noText = args.getString("no");

            okButton = (Button) view.findViewById(R.id.dialog_vip_activity_ok);
            cancelButton = (Button) view.findViewById(R.id.dialog_vip_activity_cancel);
            contentText = (TextView) view.findViewById(R.id.dialog_yes_or_no_content);
            titleText = (TextView) view.findViewById(R.id.dialog_vip_activity_title);
            vipButton = (TextView) view.findViewById(R.id.dialog_go_vip);
            // Empty labels keep the layout's own button texts.
            if (!TextUtils.isEmpty(noText)) {
                cancelButton.setText(noText);
            }
            if (!TextUtils.isEmpty(yesText)) {
                okButton.setText(yesText);
            }
            vipButton.setOnClickListener(this);
            okButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty or null title falls back to "提示"; empty content keeps the layout's text.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        } else {
            titleText.setText("提示");
        }
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
        }
    }


    @Override
    public void onClick(View v) {
        // The dialog closes before either callback runs, and only the three wired views reach this
        // method.
        dismiss();
        int vid = v.getId();
        if (vid == R.id.dialog_vip_activity_ok || vid == R.id.dialog_go_vip) {
            if (listener != null) {
                listener.onShow();
            }
        } else if (vid == R.id.dialog_vip_activity_cancel) {
            if (listener != null) {
                listener.onHide();
            }
        }
    }


}
