package net.torritra.wisdomtree.core.feedmedicine;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

import net.torritra.utils.DateUtils;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.dialog.DialogFragment;
import net.torritra.wisdomtree.core.view.FeedDatePicker;

/**
 * Bottom-style dialog that lets the user pick a feed time in the future.
 */
public class FeedDatePickerDialog extends DialogFragment implements View.OnClickListener {

    private OnDateSelectedListener listener;

    private Button yesButton;
    private Button cancelButton;
    private View dialogView;

    private FeedDatePicker datePicker;

    /**
     * The listener is held in a field and not in the arguments, so it is lost if the fragment is
     * recreated.
     */
    public static FeedDatePickerDialog newInstance(String curDate, OnDateSelectedListener listener) {
        FeedDatePickerDialog dialog = new FeedDatePickerDialog();
        Bundle bundle = new Bundle();
        bundle.putString("cur_date", curDate);
        dialog.listener = listener;
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(STYLE_NO_TITLE, R.style.up_dialog);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across calls. It is detached from its old parent before being returned
        // again, because a view can have only one parent.
        if (dialogView != null) {
            ViewGroup parent = (ViewGroup) dialogView.getParent();
            if (parent != null) {
                parent.removeView(dialogView);
            }
        } else {
            dialogView = inflater.inflate(R.layout.dialog_feed_date_picker, container, false);
            initPicker(dialogView);
        }
        return dialogView;
    }

    private void initPicker(View root) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String defStr = bundle.getString("cur_date");
            Calendar defCalendar = Calendar.getInstance();
            // Parses the "yyyy年MM月dd日  HH:mm" text passed by ApplyFeedMedicineFrg, including the
            // double space. A mismatched string breaks date.getTime().
            Date date = DateUtils.parseDate(defStr, "yyyy年MM月dd日  HH:mm");
            defCalendar.setTimeInMillis(date.getTime());

            yesButton = (Button) root.findViewById(R.id.dialog_yes_or_no_ok);
            cancelButton = (Button) root.findViewById(R.id.dialog_yes_or_no_cancel);
            yesButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            datePicker = (FeedDatePicker) root.findViewById(R.id.datepicker);
            // The picker starts from the current time with the given default selected. The meaning
            // of the two numbers depends on FeedDatePicker.
            datePicker.setupPickers(Calendar.getInstance(), defCalendar, 0, 30);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_yes_or_no_ok) {
            Calendar curCal = Calendar.getInstance();
            Calendar feedCal = datePicker.getSelectCalendar();
            // A time already in the past is rejected with a toast, and the dialog stays open.
            if (curCal.getTimeInMillis() > feedCal.getTimeInMillis()) {
                Toast.makeText(getContext(), R.string.apply_feed_choose_time_gone, Toast.LENGTH_SHORT).show();
            } else {
                dismiss();
                if (listener != null) {
                    listener.onDateSelected(datePicker.getSelectCalendar());
                }
            }
        } else if (id == R.id.dialog_yes_or_no_cancel) {
            dismiss();
        }
    }

    public interface OnDateSelectedListener {
        public void onDateSelected(Calendar calendar);
    }
}
