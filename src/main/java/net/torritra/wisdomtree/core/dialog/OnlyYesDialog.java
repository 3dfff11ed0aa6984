package net.torritra.wisdomtree.core.dialog;

import android.app.Dialog;
import android.content.DialogInterface.OnCancelListener;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.callback.StateListener;

/**
 * Single-button dialog. The title's null and empty cases behave differently (see onResume).
 */
public class OnlyYesDialog extends DialogFragment implements OnClickListener {
    private String titleText;

    private String contentText;

    private String yesText;

    private TextView titleView;

    private TextView contentView;

    private Button okButton;

    public StateListener callback;

    /**
     * Read from the "hide" argument in bindViews, which replaces any value set before inflation.
     */
    public int hideButton = 0; // 隐藏OK按钮 1是隐藏 0是正常显示

    public OnCancelListener cancelListener;

    private View rootView;

    public static final OnlyYesDialog newInstance(String title, String content, String yes,
            StateListener callback) {
        OnlyYesDialog f = new OnlyYesDialog();
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putString("content", content);
        b.putString("yes", yes);
        f.callback = callback;
        f.setArguments(b);
        return f;
    }

    public static final OnlyYesDialog newInstanceWithGravity(String title, String content,
            int gravity, String yes, StateListener callback) {
        OnlyYesDialog df = new OnlyYesDialog();
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putString("content", content);
        b.putString("yes", yes);
        b.putInt("content_gravity", gravity);
        df.callback = callback;
        df.setArguments(b);
        return df;
    }

    public static final OnlyYesDialog createSimple(String title, String content) {
        // Passing "" keeps the layout's button label. The callback is null, so a click only closes
        // the dialog.
        return newInstance(title, content, "", null);
    }

    public static final OnlyYesDialog createWithCallback(String title, String content, StateListener callback) {
        return newInstance(title, content, "", callback);
    }

    public static final OnlyYesDialog createWithYesText(String title, String content, String yesText) {
        return newInstance(title, content, yesText, null);
    }

    public void setCancelListener(OnCancelListener listener) {
        cancelListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(STYLE_NO_TITLE, R.style.up_dialog);

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (null != rootView) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.dialog_only_yes, container, false);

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
            // The factory methods never put "hide", so this reads 0 and the button stays visible.
            this.hideButton = b.getInt("hide");
            // Defaults to LEFT here, unlike OkOrCancelDialog, which defaults to CENTER.
            int contentGravity = b.getInt("content_gravity", Gravity.LEFT);

            titleView = (TextView) v.findViewById(R.id.dialog_title);
            contentView = (TextView) v.findViewById(R.id.dialog_content);
            contentView.setGravity(contentGravity);
            okButton = (Button) v.findViewById(R.id.dialog_ok);
            okButton.setOnClickListener(this);

            if (hideButton == 1) {
                okButton.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(yesText)) {
                okButton.setText(yesText);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set here, after the super call, so that the dialog object exists. The listener must be
        // assigned before this step to take effect.
        if (null != cancelListener) {
            getDialog().setOnCancelListener(cancelListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // null hides the title and removes its margins. The space stays reserved because the view
        // is INVISIBLE, not GONE. An empty string shows the default title. Any other value is
        // shown as given.
        if (null == titleText) {
            titleView.setVisibility(View.INVISIBLE);
            // The cast assumes the title sits inside a LinearLayout in dialog_only_yes.
            LayoutParams linearParams = (LayoutParams) titleView.getLayoutParams(); // 获取控件布局属性
            linearParams.setMargins(0, 0, 0, 0);
            titleView.setLayoutParams(linearParams);
        } else if (titleText.equals("")) {
            titleView.setText("提示");
        } else {
            titleView.setText(titleText);
        }

        if (!TextUtils.isEmpty(contentText)) {
            contentView.setText(contentText);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.dialog_ok) {
            if (callback != null) {
                callback.onShow();
            }
        }
    }
}
