package net.torritra.wisdomtree.core.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;

public class BindCardConfirmDialog extends DialogFragment implements View.OnClickListener{
    private int cardType;
    private String message;
    private String messageDetail;
    private ConfirmCallback callback;
    private Button confirmButton;
    private boolean deviceOffline;
    /**
     * Seconds remaining; overwritten by startCountdown.
     */
    private int countdown = 3;
    private DialogInterface.OnCancelListener cancelListener;
    private CallbackHandler countdownHandler;
    private Handler.Callback handlerCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // 0x20 is the single message type for the countdown tick.
            if (msg.what == 0x20) {
                // With countdown 3 the button shows 3, 2, 1 one second apart, then enables on the
                // fourth tick.
                if (countdown == 0) {
                    confirmButton.setEnabled(true);
                    confirmButton.setText("确定");
                    confirmButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
                } else {
                    confirmButton.setEnabled(false);
                    confirmButton.setText("确定 (" + countdown + ")");
                    confirmButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
                    countdown--;
                    // Each tick schedules the next; cancelCountdown breaks the chain by clearing
                    // the queue.
                    countdownHandler.sendEmptyMessageDelayed(0x20, 1000);
                }
            }
            return true;
        }
    };

    public static BindCardConfirmDialog newInstance(int cardType, String message, String messageDetail) {
        BindCardConfirmDialog dialog = new BindCardConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("cardType", cardType);
        bundle.putString("msg", message);
        bundle.putString("msgDetail", messageDetail);
        // "showType" is stored but never read in this class.
        bundle.putInt("showType", 1);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            cardType = bundle.getInt("cardType");
            message = bundle.getString("msg");
            messageDetail = bundle.getString("msgDetail");
            // "deviceOffline" is never put by newInstance, so it reads false unless the arguments
            // are set elsewhere.
            deviceOffline = bundle.getBoolean("deviceOffline");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(STYLE_NO_TITLE, R.style.up_dialog);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Dialog dialog = getDialog();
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
        View root = inflater.inflate(R.layout.dialog_bind_card_confirm, container, false);
        bindViews(root);
        return root;
    }

    private void bindViews(View rootView) {
        ImageView showView = rootView.findViewById(R.id.iv_show);
        TextView msgView = rootView.findViewById(R.id.tv_msg);
        TextView msgDetailView = rootView.findViewById(R.id.tv_msg_detail);
        TextView offlineMsgView = rootView.findViewById(R.id.tv_bind_msg);
        confirmButton = rootView.findViewById(R.id.btn_ok);
        View cancelView = rootView.findViewById(R.id.btn_cancel);
        // Card type 4 gets the VIP artwork, colour and background; every other type shares the
        // standard look.
        showView.setImageResource(cardType == 4 ? R.drawable.bg_timecard_circle_vipcard : R.drawable.bg_timecard_circle_card);
        msgView.setText(message);
        msgDetailView.setText(messageDetail);
        msgDetailView.setTextColor(cardType == 4 ? ContextCompat.getColor(getContext(), R.color.color_ff8840): ContextCompat.getColor(getContext(), R.color.color_333333));
        msgDetailView.setBackgroundResource(cardType == 4 ? R.drawable.bg_19ffbe16_corner_4dp : R.drawable.bg_f8f8f8_corner_4dp);
        if(confirmButton != null) {
            confirmButton.setOnClickListener(this);
        }
        if(cancelView != null) {
            cancelView.setOnClickListener(this);
        }
        // The offline hint is only visible for client type 1.
        if(App.getAppType()==1) {
            if(offlineMsgView != null) {
                offlineMsgView.setVisibility(View.VISIBLE);
            }
        }else {
            if(offlineMsgView != null) {
                offlineMsgView.setVisibility(View.GONE);
            }
        }
    }

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    /**
     * Must be called after the view exists, since each tick touches confirmButton.
     */
    public void startCountdown(int countdown) {
        this.countdown = countdown;
        // Clears any pending ticks so restarting never runs two countdowns at once.
        cancelCountdown();
        // Other client types never count down, so the confirm button stays enabled as inflated.
        if(App.getAppType()==1) {
            countdownHandler = new CallbackHandler(handlerCallback);
            countdownHandler.sendEmptyMessage(0x20);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if(viewId == R.id.btn_ok) {
            // Dismisses before invoking the callback, so the callback runs with the dialog already
            // closing.
            dismiss();
            if(callback != null) {
                callback.onConfirm();
            }
        }else if(viewId == R.id.btn_cancel) {
            dismiss();
            if(callback != null) {
                callback.onCancel();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops ticks that would otherwise touch the button after dismissal.
        cancelCountdown();
    }

    private void cancelCountdown() {
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelCountdown();
    }

    public interface ConfirmCallback {
        void onConfirm();

        void onCancel();
    }

    /**
     * Holds the callback weakly so queued messages do not keep it alive.
     */
    static class CallbackHandler extends Handler {

        private WeakReference<Callback> callbackRef;

        private CallbackHandler(Callback callback) {
            super();
            this.callbackRef = new WeakReference<>(callback);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages arriving after the callback is collected are ignored.
            if(callbackRef != null && callbackRef.get() != null) {
                callbackRef.get().handleMessage(msg);
            }
        }
    }
}
