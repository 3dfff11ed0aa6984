package net.torritra.wisdomtree.core.attendance;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.attendance.bean.AttendanceDayResult;
import net.torritra.wisdomtree.core.dialog.DialogFragment;

public class PunchCardDetailDialog extends DialogFragment implements View.OnClickListener {
    private View contentView;
    private AttendanceDayResult.DayPunchInfo dayInfo;
    private ImageView avatar;
    private TextView timeText;
    private TextView cardNoText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Needs arguments containing "day_attendance"; without them bundle or dayInfo is null and
        // onCreateView fails.
        dayInfo = bundle.getParcelable("day_attendance");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.setStyle(STYLE_NO_TITLE, R.style.up_dialog);

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the inflated view when the view is recreated. It must first be detached from its
        // old parent, or adding it again throws.
        if (contentView != null) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
        } else {
            contentView = inflater.inflate(R.layout.dialog_punch_card_detail, container, false);

            contentView.findViewById(R.id.close_dialog).setOnClickListener(this);
            avatar = (ImageView) contentView.findViewById(R.id.avatar);
            cardNoText = (TextView) contentView.findViewById(R.id.punch_card_no);
            timeText = (TextView) contentView.findViewById(R.id.punch_card_time);
            if (!TextUtils.isEmpty(dayInfo.pic)) {
                ImageLoaderUtil.displayImage(avatar, dayInfo.pic,
                        ImageOptionsFactory.getInstance().getResourceDisplayerOptions(R.drawable.icon_big_punch_card_default_avatar, new SimpleBitmapDisplayer()));
            }

            if (!TextUtils.isEmpty(dayInfo.time)) {
                timeText.setText("打卡时间 : " + dayInfo.time);
            }

            if (!TextUtils.isEmpty(dayInfo.cardId)) {
                cardNoText.setText("打卡卡号 : " + dayInfo.cardId);
            }
        }
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Dialog dialog = getDialog();

        // The dialog can only be closed with the close button.
        dialog.setCanceledOnTouchOutside(false); //设置点击Dialog外部不消失
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}
