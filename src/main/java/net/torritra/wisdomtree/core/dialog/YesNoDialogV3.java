package net.torritra.wisdomtree.core.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import net.torritra.wisdomtree.core.R;

/**
 * 选择 '是/否' 对话框；取消文字为空时只显示一个按钮
 */
public class YesNoDialogV3 extends DialogFragment implements View.OnClickListener {

    private String title;
    private String content;
    private TextView titleView;
    private TextView contentView;
    private ClickListener listener;
    private View rootView;

    public static final YesNoDialogV3 newInstance(String title, String content) {
        return newInstance(title, content, "", "", Gravity.LEFT, null);
    }

    public static final YesNoDialogV3 newInstance(String title, String content, String noText, String yesText,
            ClickListener listener) {
        return newInstance(title, content, noText, yesText, Gravity.LEFT, listener);
    }

    public static final YesNoDialogV3 newInstance(String title, String content, String noText, String yesText,
            int gravity, ClickListener listener) {
        YesNoDialogV3 f = new YesNoDialogV3();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("yes", yesText);
        bundle.putString("no", noText);
        bundle.putInt("content_gravity", gravity);
        f.listener = listener;
        f.setArguments(bundle);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 1: 无标题样式
        setStyle(STYLE_NO_TITLE, R.style.up_dialog);
        setCancelable(true);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_yes_no_v2, container, false);
            bindViews(rootView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void bindViews(View v) {
        Bundle bundle = getArguments();
        if (null != bundle) {
            title = bundle.getString("title");
            content = bundle.getString("content");
            String yesText = bundle.getString("yes");
            String noText = bundle.getString("no");

            titleView = (TextView) v.findViewById(R.id.dialog_yes_or_no_title);
            contentView = (TextView) v.findViewById(R.id.dialog_yes_or_no_content);
            contentView.setGravity(bundle.getInt("content_gravity", Gravity.LEFT));

            Button okButton = (Button) v.findViewById(R.id.dialog_yes_or_no_ok);
            Button cancelButton = (Button) v.findViewById(R.id.dialog_yes_or_no_cancel);
            okButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            // 没有取消文字时隐藏取消按钮，成为单按钮对话框
            if (!TextUtils.isEmpty(noText)) {
                cancelButton.setText(noText);
            } else {
                cancelButton.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(yesText)) {
                okButton.setText(yesText);
            }
        }
    }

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
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // 每次关闭都回调，包括点击按钮之后
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
        int id = v.getId();
        if (id == R.id.dialog_yes_or_no_ok) {
            if (listener != null) {
                listener.onPositiveClick();
            }
        } else if (id == R.id.dialog_yes_or_no_cancel) {
            if (listener != null) {
                listener.onNegativeClick();
            }
        }
    }

    public interface ClickListener {
        /**
         * '是/确定'按键
         */
        void onPositiveClick();

        /**
         * '否/取消'按键
         */
        void onNegativeClick();

        /**
         * 关闭
         */
        void onClose();
    }
}
