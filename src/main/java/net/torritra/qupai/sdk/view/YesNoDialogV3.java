package net.torritra.qupai.sdk.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.duanqu.sdk.android.R;

/**
 * 选择 '是/否' 对话框
 */
public class YesNoDialogV3 extends DialogFragment implements View.OnClickListener {

    private String title;
    private String content;
    private String yesText;
    private String noText;
    private Button okButton;
    private Button cancelButton;
    private TextView contentView;
    private TextView titleView;
    public OnDialogChoiceListener listener;
    private View rootView;
    private Dialog dialog = null;

    /**
     * The listener is kept as a field, not in the Bundle, so it is lost if the fragment is
     * recreated from saved state.
     */
    public static final  YesNoDialogV3 newInstance(String title, String content, String noText,String yesText, OnDialogChoiceListener listener) {
        YesNoDialogV3 f = new YesNoDialogV3();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("yes", yesText);
        bundle.putString("no", noText);
        f.listener=listener;
        f.setArguments(bundle);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 1: 无标题样式
        setStyle(STYLE_NO_TITLE,R.style.up_dialog);
        setCancelable(true);
        // A plain Dialog using the theme set just above; setStyle must come first for getTheme to
        // return it.
        dialog = new Dialog(getActivity(),getTheme());
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        if(rootView == null){
            rootView = inflater.inflate(R.layout.dialog_yes_no_v2, container,false);
            bindViews(rootView);
        }else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void bindViews(View v){
        Bundle bundle = getArguments();
        if(null != bundle){
            title=bundle.getString("title");
            content=bundle.getString("content");
            yesText=bundle.getString("yes");
            noText=bundle.getString("no");
            // Left alignment is the default, and newInstance never puts content_gravity into the
            // Bundle.
            int contentGravity = bundle.getInt("content_gravity", Gravity.LEFT);

            titleView=(TextView) v.findViewById(R.id.dialog_yes_or_no_title);
            contentView=(TextView) v.findViewById(R.id.dialog_yes_or_no_content);

            contentView.setGravity(contentGravity);

            okButton=(Button) v.findViewById(R.id.dialog_yes_or_no_ok);
            cancelButton=(Button) v.findViewById(R.id.dialog_yes_or_no_cancel);
            okButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            // With no cancel text the cancel button is hidden, giving a single-button dialog.
            if(!TextUtils.isEmpty(noText)){
                cancelButton.setText(noText);
            }else{
                cancelButton.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(yesText)){
                okButton.setText(yesText);
            }
            // onCreateDialog runs before onCreateView, so the dialog exists here and onDismiss
            // fires on every dismissal, including those after a button click.
            if(dialog != null){
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (listener != null)
                            listener.onDismiss();
                    }
                });
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null)
            listener.onDismiss();
    }

    @Override
    public void onResume()   {
        super.onResume();
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }else{
            titleView.setText("提示");
        }
        if(!TextUtils.isEmpty(content)){
            contentView.setText(content);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means onDismiss is triggered along with onConfirm or onCancel, so
        // listeners see both callbacks.
        dismiss() ;
        int id = v.getId();
        if (id == R.id.dialog_yes_or_no_ok) {
            if(listener != null){
                listener.onConfirm();
            }
        } else if (id == R.id.dialog_yes_or_no_cancel) {
            if(listener != null){
                listener.onCancel();
            }
        }
    }

    public interface OnDialogChoiceListener  {
        /**
         * '是/确定'按键
         */
        void onConfirm();

        /**
         * '否/取消'按键
         */
        void onCancel();

        /**
         * 关闭
         */
        void onDismiss();
    }

}
