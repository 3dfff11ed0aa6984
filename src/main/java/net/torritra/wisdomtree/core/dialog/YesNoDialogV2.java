/*
 * Yes/no dialog whose many static factories all end in the six-argument newInstance, which stores
 * the texts and content gravity in the arguments Bundle and the StateListener in a field.
 * onCreateView inflates the layout once and keeps it, bindViews reads the arguments, onResume
 * applies the title and content, and onStart widens the window. The OK button calls onShow and the
 * cancel button calls onHide, while a back press or outside tap reaches only the OnCancelListener.
 * Unlike ConfirmDialog, content defaults to left alignment and an empty cancel text keeps the
 * button visible with the layout's label.
 */
package net.torritra.wisdomtree.core.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.callback.StateListener;

/**
 * 选择 '是/否' 对话框：确定按钮回调 onShow，取消按钮回调 onHide
 */
public class YesNoDialogV2 extends DialogFragment implements OnClickListener {
    /**
     * Read from the arguments in bindViews and applied in onResume, so the title is set again
     * every time the dialog resumes.
     */
    private String titleText;

    private String contentText;

    private TextView titleView;

    private TextView contentView;

    /**
     * Kept only in this field, not in the arguments, so a dialog rebuilt by the system from its
     * arguments has no callback.
     */
    private StateListener callback;

    /**
     * Fires only on a back press or outside tap, never on the buttons.
     */
    private DialogInterface.OnCancelListener cancelListener;

    /**
     * Cached across onCreateView calls so the bound views and click listeners are reused; it is
     * detached from any old parent first, because a view can have only one parent.
     */
    private View rootView;

    public static final YesNoDialogV2 newInstance(String content, StateListener callback) {
        // No title is passed, so onResume hides the title view; content is left-aligned.
        return newInstance(null, content, null, null, Gravity.LEFT, callback);
    }

    public static final YesNoDialogV2 newInstance(String title, String content, StateListener callback) {
        return newInstance(title, content, null, null, Gravity.LEFT, callback);
    }

    public static final YesNoDialogV2 newInstance(String title, String content, int gravity, StateListener callback) {
        return newInstance(title, content, null, null, gravity, callback);
    }

    /**
     * cancelable 为 false 时返回键和点击外部都不能关闭
     */
    public static final YesNoDialogV2 newInstance(String title, String content, int gravity, boolean cancelable,
            StateListener callback) {
        YesNoDialogV2 f = newInstance(title, content, null, null, gravity, callback);
        // Set before the dialog is shown, so it applies when the Dialog is created.
        f.setCancelable(cancelable);
        return f;
    }

    public static final YesNoDialogV2 newInstance(String title, String content, String noText, String yesText) {
        return newInstance(title, content, noText, yesText, Gravity.LEFT, null);
    }

    public static final YesNoDialogV2 newInstance(String title, String content, String noText, String yesText,
            StateListener callback) {
        return newInstance(title, content, noText, yesText, Gravity.LEFT, callback);
    }

    /**
     * cancelable 为 false 时返回键和点击外部都不能关闭
     */
    public static final YesNoDialogV2 newInstance(String title, String content, String noText, String yesText,
            boolean cancelable, StateListener callback) {
        YesNoDialogV2 f = newInstance(title, content, noText, yesText, Gravity.LEFT, callback);
        f.setCancelable(cancelable);
        return f;
    }

    /**
     * noText 为空时取消按钮用布局里的文字，yesText 同理；gravity 是内容文字的对齐方式
     */
    public static final YesNoDialogV2 newInstance(String title, String content, String noText, String yesText,
            int gravity, StateListener callback) {
        YesNoDialogV2 f = new YesNoDialogV2();
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putString("content", content);
        b.putString("no", noText);
        b.putString("yes", yesText);
        b.putInt("content_gravity", gravity);
        // The callback goes into a field while the texts go into the Bundle.
        f.callback = callback;
        f.setArguments(b);
        return f;
    }

    /**
     * This method and the other newInstanceWith* and create methods below add nothing and forward
     * to the matching newInstance overload.
     */
    public static final YesNoDialogV2 newInstanceWithButtons(String title, String content, String noText,
            String yesText) {
        return newInstance(title, content, noText, yesText);
    }

    public static final YesNoDialogV2 newInstanceWithButtons(String title, String content, String noText,
            String yesText, StateListener callback) {
        return newInstance(title, content, noText, yesText, callback);
    }

    public static final YesNoDialogV2 newInstanceWithStyle(String title, String content, String noText,
            String yesText, int gravity, StateListener callback) {
        return newInstance(title, content, noText, yesText, gravity, callback);
    }

    public static final YesNoDialogV2 newInstanceWithGravity(String title, String content, int gravity,
            StateListener callback) {
        return newInstance(title, content, gravity, callback);
    }

    public static final YesNoDialogV2 create(String title, String content) {
        // Passes a null callback, so both buttons only dismiss.
        return newInstance(title, content, null);
    }

    public static final YesNoDialogV2 create(String title, String content, StateListener callback) {
        return newInstance(title, content, callback);
    }

    public void setListener(StateListener listener) {
        callback = listener;
    }

    /**
     * 返回键或点击外部取消时回调（按钮关闭时不回调）
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        cancelListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(STYLE_NO_TITLE, R.style.up_dialog);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a repeated onCreateView the cached root is returned and bindViews is skipped, so the
        // arguments are not read again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.dialog_yes_no_v2, container, false);
            bindViews(rootView);
        }
        return rootView;
    }

    private void bindViews(View v) {
        Bundle b = getArguments();
        if (null != b) {
            titleText = b.getString("title");
            contentText = b.getString("content");
            String yesText = b.getString("yes");
            String noText = b.getString("no");

            titleView = (TextView) v.findViewById(R.id.dialog_yes_or_no_title);
            contentView = (TextView) v.findViewById(R.id.dialog_yes_or_no_content);
            // Content is left-aligned when no gravity was stored.
            contentView.setGravity(b.getInt("content_gravity", Gravity.LEFT));
            Button okButton = (Button) v.findViewById(R.id.dialog_yes_or_no_ok);
            Button cancelButton = (Button) v.findViewById(R.id.dialog_yes_or_no_cancel);
            okButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            // Empty texts keep the layout's button labels; unlike ConfirmDialog, the cancel button
            // is never hidden.
            if (!TextUtils.isEmpty(noText)) {
                cancelButton.setText(noText);
            }
            if (!TextUtils.isEmpty(yesText)) {
                okButton.setText(yesText);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // 弹窗占满屏幕宽度，内容和按钮完整显示
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 没有标题时隐藏标题栏
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titleText);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // Empty content keeps the layout's text instead of clearing it.
        if (!TextUtils.isEmpty(contentText)) {
            contentView.setText(contentText);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The cancel listener runs only for a back press or outside tap; button clicks dismiss
        // without cancelling and go through onClick.
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, so every button closes the dialog even with no callback; an id other
        // than the two buttons only closes it.
        dismissAllowingStateLoss();
        int id = v.getId();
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
