package net.torritra.wisdomtree.core.notice.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.dialog.DialogFragment;
import net.torritra.wisdomtree.core.notice.bean.NoticeAgainRememberResult;

/**
 * Bottom sheet offering a voice or SMS reminder. The caller's listener gets 0 for voice and 1 for
 * SMS; cancel only dismisses the dialog.
 */
@SuppressLint("ValidFragment")
public class RememberDialog extends DialogFragment implements View.OnClickListener {

    private View rootView;

    private TextView voiceView;

    private TextView smsView;

    private TextView cancelView;

    private TextView titleView;

    private NoticeAgainRememberResult.NoticeAgainRememberData data;

    private Context context;

    private OnSelectListener listener;

    /**
     * The context is kept for colour lookups and the window service, so it must outlive the
     * dialog's visible period.
     */
    public RememberDialog(Context context, NoticeAgainRememberResult.NoticeAgainRememberData data, OnSelectListener listener) {
        this.data = data;
        this.context = context;
        this.listener = listener;
    }


    public interface OnSelectListener {
        void onSelect(int type);
    }

    /**
     * Call only after onCreateView has run, because the view fields are null before that. A null
     * data leaves the current colours unchanged.
     */
    public void updateData(NoticeAgainRememberResult.NoticeAgainRememberData data) {
        this.data = data;
        if (data != null) {
            // An availability of 0 greys the option out. Any other value shows it in the normal
            // text colour, although onClick treats only exactly 1 as enabled.
            if (data.voiceAvailable == 0) {
                voiceView.setTextColor(context.getResources().getColor(R.color.color_cccccc));
            } else {
                voiceView.setTextColor(context.getResources().getColor(R.color.color_333333));
            }

            if (data.smsAvailable == 0) {
                smsView.setTextColor(context.getResources().getColor(R.color.color_cccccc));
            } else {
                smsView.setTextColor(context.getResources().getColor(R.color.color_333333));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_remember_bottom, container, false);
        voiceView = (TextView) rootView.findViewById(R.id.tv_voice);
        smsView = (TextView) rootView.findViewById(R.id.tv_sms);
        cancelView = (TextView) rootView.findViewById(R.id.tv_cancel);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);

        // Empty text from the server keeps the label defined in the layout instead of blanking it.
        if (data != null) {
            if (!TextUtils.isEmpty(data.voiceTxt)) {
                voiceView.setText(data.voiceTxt);
            }
            if (!TextUtils.isEmpty(data.smsTxt)) {
                smsView.setText(data.smsTxt);
            }

            if (!TextUtils.isEmpty(data.title)) {
                titleView.setText(data.title);
            }
        }

        // This repeats the colouring in updateData, since the views only exist from this point on.
        if (data != null) {
            if (data.voiceAvailable == 0) {
                voiceView.setTextColor(context.getResources().getColor(R.color.color_cccccc));
            } else {
                voiceView.setTextColor(context.getResources().getColor(R.color.color_333333));
            }

            if (data.smsAvailable == 0) {
                smsView.setTextColor(context.getResources().getColor(R.color.color_cccccc));
            } else {
                smsView.setTextColor(context.getResources().getColor(R.color.color_333333));
            }
        }
        voiceView.setOnClickListener(this);
        smsView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        return rootView;

    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // The style is applied before the superclass builds the dialog, so the dim amount takes
        // effect.
        setStyle(STYLE_NORMAL, R.style.dimamount_4_dialog);
        setCancelable(true);
        return super.onCreateDialog(bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();//屏幕宽度
        // The width is stretched to the full screen while the height is kept as the window's
        // current height.
        getDialog().getWindow().setLayout(width, getDialog().getWindow().getAttributes().height);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_voice) {
            // Voice is ignored unless its availability is exactly 1, including when data is null.
            if (data == null || data.voiceAvailable != 1) {
                return;
            }
            if (listener != null) {
                listener.onSelect(0);
            }

        } else if (id == R.id.tv_sms) {
            // The availability check only runs when a listener exists. With no listener, nothing
            // happens either way.
            if (listener != null && (data == null || data.smsAvailable != 1)) {
                return;
            }
            if (listener != null) {
                listener.onSelect(1);
            }

        } else if (id == R.id.tv_cancel) {
            dismissAllowingStateLoss();
        }
    }
}
