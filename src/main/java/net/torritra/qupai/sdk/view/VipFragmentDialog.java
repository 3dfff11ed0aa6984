package net.torritra.qupai.sdk.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.duanqu.sdk.android.R;

public class VipFragmentDialog extends DialogFragment implements View.OnClickListener {
    private String title;
    private String content;
    private String yesText;
    private String noText;
    private Button okButton;
    private Button cancelButton;
    private TextView contentView;
    private TextView titleView;
    private TextView goVipView;
    private VipDialogListener listener;
    private View rootView;
    private int vipCount;

    public interface VipDialogListener {
        void onConfirm();

        void onCancel();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 1: 无标题样式
        setStyle(STYLE_NO_TITLE, R.style.meng_dialog);
        setCancelable(false);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is reused on later onCreateView calls. It has to be detached from its
        // old parent first, or adding it again would fail because a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_vip_fragment, container, false);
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
        // Without arguments the buttons get no click listeners, and onResume would then call
        // setText on a null titleView.
        Bundle bundle = getArguments();
        if (null != bundle) {
            title = bundle.getString("title");
            vipCount = bundle.getInt("vip_count");
            content = bundle.getString("content");
            yesText = bundle.getString("yes");
            noText = bundle.getString("no");
            okButton = (Button) v.findViewById(R.id.dialog_vip_activity_ok);
            cancelButton = (Button) v.findViewById(R.id.dialog_vip_activity_cancel);
            contentView = (TextView) v.findViewById(R.id.dialog_yes_or_no_content);
            titleView = (TextView) v.findViewById(R.id.dialog_vip_activity_title);
           goVipView= (TextView)v.findViewById(R.id.tv_go_vip);

            if (!TextUtils.isEmpty(noText)) {
                cancelButton.setText(noText);
            }

            if (!TextUtils.isEmpty(yesText)) {
               okButton.setText(yesText);
            }
            okButton.setOnClickListener(this);
            goVipView.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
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
    public void onClick(View v) {
        // The dialog is dismissed before the callback, so a listener that opens another dialog
        // does not overlap this one.
        dismiss();
        int id = v.getId();
        // Both the OK button and the go-VIP text count as confirmation.
        if (id == R.id.dialog_vip_activity_ok || id == R.id.tv_go_vip) {
            if(listener != null){
                listener.onConfirm();
            }
        } else if (id == R.id.dialog_vip_activity_cancel) {
            if(listener != null){
                listener.onCancel();
            }
        }
    }
}
