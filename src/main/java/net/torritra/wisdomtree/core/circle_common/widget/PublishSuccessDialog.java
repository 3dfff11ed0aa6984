package net.torritra.wisdomtree.core.circle_common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.torritra.wisdomtree.core.R;

/**
 * Dialog shown after a task is published, with a title, a flower count and a growth-value reward.
 * Only the cancel icon notifies the caller.
 */
public class PublishSuccessDialog extends Dialog {

    private Context context;
    private ImageView cancelView;
    private TextView titleView;
    private TextView flowerView;
    private TextView rewardView;

    private OnDismissClickListener dismissListener;

    public interface OnDismissClickListener {
        void onDismissClick(View view);
    }

    /**
     * The views are inflated before the listener is bound, because bindListeners dereferences
     * cancelView.
     */
    public PublishSuccessDialog(Context context) {
        super(context, R.style.up_dialog);
        this.context = context;
        initViews();
        bindListeners();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_task_publish_success, null);

        // set the dialog content
        setContentView(view);

        cancelView = (ImageView) view.findViewById(R.id.ivCancel);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        flowerView = (TextView) view.findViewById(R.id.tvFlowerNum);
        rewardView = (TextView) view.findViewById(R.id.tvRewardNum);
    }


    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Shown with a leading plus sign, for example 5 becomes "+5"; a negative count shows as "+-5".
     */
    public void setFlowerNum(int flowerNum) {
        if (flowerView != null) {
            flowerView.setText("+" + flowerNum);
        }
    }

    /**
     * Shown as "成长值  +" followed by the number, with two spaces before the plus sign.
     */
    public void setRewardNum(int rewardNum) {
        if (rewardView != null) {
            rewardView.setText("成长值  +" + rewardNum);
        }
    }

    private void bindListeners() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback runs, so the listener sees a closed
                // dialog.
                dismiss();
                if (dismissListener != null) {
                    dismissListener.onDismissClick(view);
                }
            }
        });
    }

    /**
     * This takes the custom click interface and overloads Dialog's own setOnDismissListener.
     * Dismissals by back key or outside touch do not reach it.
     */
    public void setOnDismissListener(OnDismissClickListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }

}
