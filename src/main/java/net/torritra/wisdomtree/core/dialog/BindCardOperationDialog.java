package net.torritra.wisdomtree.core.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import net.torritra.utils.LogUtils2;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;

/**
 * Dialog shown around a card-binding step. It has two layouts chosen by showType: 1 is the confirm
 * layout with an optional countdown, anything else is the success layout.
 */
public class BindCardOperationDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Number of seconds the OK button stays disabled on the confirm layout. startCountdown
     * overwrites it and it decreases to 0 while counting.
     */
    private int countdown = 3;
    private int cardType;
    private String msg, msgDetail;
    private Button okButton;
    private ConfirmListener confirmListener;
    private WeakHandler timeHandler;
    private boolean deviceOffline;
    /**
     * Forwarded from the dialog's own cancel listener in onActivityCreated. It is null unless
     * assigned elsewhere in the class, and a null value is skipped.
     */
    private DialogInterface.OnCancelListener cancelListener;
    //1-确认与提交 2-成功
    private int showType;
    public interface ConfirmListener {
        void onConfirm();//点击确认
        /**
         * Called after the dialog is dismissed by the cancel button.
         */
        void onCancel();//点击取消
    }

    /**
     * Always stores showType 2, so dialogs built here use the success layout and never start the
     * countdown. A null or empty msgDetail hides the detail area on that layout.
     */
    public static BindCardOperationDialog newInstance(int cardType, String msg,boolean deviceOffline,String msgDetail) {
        BindCardOperationDialog bindCardOperationDialog = new BindCardOperationDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("cardType", cardType);
        bundle.putString("msg", msg);
        bundle.putString("msgDetail", msgDetail);
        bundle.putBoolean("deviceOffline",deviceOffline);
        bundle.putInt("showType",2);
        bindCardOperationDialog.setArguments(bundle);
        return bindCardOperationDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            cardType = bundle.getInt("cardType");
            // A missing key reads as 0, which also selects the success layout.
            showType = bundle.getInt("showType");
            msg = bundle.getString("msg");
            msgDetail = bundle.getString("msgDetail");
            deviceOffline = bundle.getBoolean("deviceOffline");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Style must be set before super.onCreateDialog builds the Dialog, or it has no effect on
        // that instance.
        setStyle(STYLE_NO_TITLE, R.style.up_dialog);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog() is null when the fragment is embedded rather than shown as a dialog, hence
        // the check.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (cancelListener != null) {
                        cancelListener.onCancel(dialogInterface);
                    }
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        if (showType==1){
            view = inflater.inflate(R.layout.dialog_bind_card_confirm, container, false);
        }else{
            view = inflater.inflate(R.layout.dialog_bind_card_success, container, false);
        }
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        ImageView ivShow = view.findViewById(R.id.iv_show);
        TextView tvMsg = view.findViewById(R.id.tv_msg);
        TextView tvMsgDetail = view.findViewById(R.id.tv_msg_detail);
        TextView tvBindMsg = view.findViewById(R.id.tv_bind_msg);
        okButton = view.findViewById(R.id.btn_ok);
        Button cancelButton = view.findViewById(R.id.btn_cancel);
        if (showType==1){
            // cardType 4 selects the VIP artwork and colours. Every other value uses the plain
            // card look.
            ivShow.setImageResource(cardType == 4 ? R.drawable.bg_timecard_circle_vipcard :
                    R.drawable.bg_timecard_circle_card);
            tvMsg.setText(msg);
            tvMsgDetail.setText(msgDetail);
            tvMsgDetail.setTextColor(cardType == 4 ? ContextCompat.getColor(getContext(), R.color.color_ff8840) : ContextCompat.getColor(getContext(), R.color.color_333333));
            tvMsgDetail.setBackgroundResource(cardType == 4 ? R.drawable.bg_19ffbe16_corner_4dp : R.drawable.bg_f8f8f8_corner_4dp);

        }else{
            ivShow.setImageResource(cardType == 4 ? R.drawable.bg_timecard_circle_vipcard_success :
                    R.drawable.bg_timecard_circle_card_success);
            tvMsg.setText(msg);
            ViewGroup layoutBg = view.findViewById(R.id.layout_bg);
            // An empty detail hides the whole background container. The container may be absent
            // from the layout, so each lookup is null-checked.
            if(TextUtils.isEmpty(msgDetail)){
                if(layoutBg!=null){
                    layoutBg.setVisibility(View.GONE);
                }
            }else{
                tvMsgDetail.setVisibility(View.VISIBLE);
                tvMsgDetail.setText(msgDetail);
                // Green text and background when the device is online, red when it is offline.
                tvMsgDetail.setTextColor(!deviceOffline ? ContextCompat.getColor(getContext(), R.color.color_28d19d)
                        : ContextCompat.getColor(getContext(), R.color.color_ff6666));
                if(layoutBg!=null){
                    layoutBg.setBackgroundResource(!deviceOffline ? R.drawable.bg_1928d19d_corner_4dp
                            :R.drawable.bg_19ff6666_corner_4dp);
                }
                ImageView ivDot = view.findViewById(R.id.iv_dot);
                if(ivDot!=null){
                    ivDot.setImageResource(!deviceOffline ? R.drawable.circle_28d19d_8dp
                            : R.drawable.circle_ff6666_8dp);
                }
            }
        }
        if (okButton != null) {
            okButton.setOnClickListener(this);
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(this);
        }
        // The countdown and the bind hint appear only for client type 1 on the confirm layout. In
        // every other case the hint is hidden.
        if (App.getAppType() == 1&&showType==1) {
            startCountdown(countdown);
            if (tvBindMsg != null) {
                tvBindMsg.setVisibility(View.VISIBLE);
            }
        } else {
            if (tvBindMsg != null) {
                tvBindMsg.setVisibility(View.GONE);
            }
        }
    }

    public void setListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Shows "确定 (n)" with the button disabled and ticks once a second until n reaches 0, then
     * enables the button. For example, 3 shows 3, 2, 1, then re-enables after about 3 seconds.
     * Nothing runs outside client type 1 with showType 1.
     */
    public void startCountdown(int countdown) {
        this.countdown = countdown;

        LogUtils2.error("tag", "setTimeDelayed->"+showType);

        if (App.getAppType() == 1&&showType==1){
            // The handler is created once and reused. Calling this method again resets the count
            // and posts one more immediate tick, so two tick chains can run together.
            if (timeHandler == null) {
                timeHandler = new WeakHandler(new MessageCallback() {
                    @Override
                    public void onMessage(Message message) {
                        if (message.what == 20) {
                            // Compares the field rather than the parameter, because the callback
                            // outlives this call.
                            if (BindCardOperationDialog.this.countdown == 0) {
                                okButton.setEnabled(true);
                                okButton.setText("确定");
                                okButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
                            } else {
                                okButton.setEnabled(false);
                                okButton.setText("确定 (" + BindCardOperationDialog.this.countdown + ")");
                                okButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
                                BindCardOperationDialog.this.countdown--;
                                // Re-posts itself for the next tick. The chain stops only at 0 or
                                // when the queue is cleared on dismiss or destroy.
                                timeHandler.sendEmptyMessageDelayed(20, 1000);
                            }
                        }
                    }
                });
            }
            timeHandler.sendEmptyMessage(20);

        }



    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            // Dismiss first so the callback runs with the dialog already closing.
            dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        } else if (v.getId() == R.id.btn_cancel) {
            dismiss();
            if (confirmListener != null) {
                confirmListener.onCancel();
            }
        }
    }

    public interface MessageCallback {
        void onMessage(Message message);
    }

    /**
     * Holds its callback weakly so queued messages do not keep the callback alive. A collected
     * callback makes the message a no-op. The anonymous callback above is reachable only through
     * this weak reference.
     */
    static class WeakHandler extends Handler {
        private WeakReference<MessageCallback> callbackRef;

        public WeakHandler(MessageCallback callback) {
            callbackRef = new WeakReference<>(callback);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (callbackRef != null && callbackRef.get() != null) {
                callbackRef.get().onMessage(msg);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (timeHandler != null) {
            // Drops any pending countdown ticks so they do not touch the button after the dialog
            // is closed.
            timeHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timeHandler != null) {
            timeHandler.removeCallbacksAndMessages(null);
        }
    }
}
