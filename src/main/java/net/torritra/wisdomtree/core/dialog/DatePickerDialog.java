package net.torritra.wisdomtree.core.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.Calendar;

import net.torritra.utils.DateUtils;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.utils.weight.uipickerview.DatePicker;

/**
 * @ClassName DatePickerDialog
 * @Description 时间选择dialog
 */
public class DatePickerDialog extends DialogFragment
        implements View.OnClickListener {

    /**
     * The listener is stored on the field, not in the bundle, so a re-created instance has none
     * and OK then reports nothing. pickerType 1 and 2 change the defaults and the year range.
     * Other values keep minYear 2004 and the current year as the maximum.
     */
    public static DatePickerDialog newInstance(String date, int pickerType,
                                               DateSelectListener scaleListener) {
        DatePickerDialog dialog = new DatePickerDialog();
        Bundle bundle = new Bundle();
        bundle.putString("date", date);
        bundle.putInt("type", pickerType);
        dialog.listener = scaleListener;
        dialog.setArguments(bundle);
        return dialog;
    }

    public interface DateSelectListener {
        void onDateSelected(String year, String month, String day);
    }

    private String selectedYear, selectedMonth, selectedDay;
    private DatePicker picker;
    private Button yesButton, noButton;
    private DateSelectListener listener;
    /**
     * displayFlags is not read in this class.
     */
    private int pickerType, minYear = 2004, displayFlags = 4;

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(STYLE_NO_TITLE, R.style.up_dialog);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.dialog_date_picker, container, false);
            bindViews(rootView);
        }
        return rootView;
    }

    private View rootView;

    private void bindViews(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String date = bundle.getString("date");
            pickerType = bundle.getInt("type");
            // The default maximum is the current year. Type 2 replaces it with 2030 below.
            int maxYear = 0;
            Calendar date2 = Calendar.getInstance();
            maxYear = date2.get(Calendar.YEAR);
            if (!TextUtils.isEmpty(date)) {
                // An all-zero date means no value. Type 1 then starts at 1990-1-1 and type 2 at
                // today. Any other type leaves the selection null.
                if (date.startsWith("0000-00-00")) {
                    if (1 == pickerType) {
                        selectedYear = "1990";
                        selectedMonth = "1";
                        selectedDay = "1";
                    } else if (2 == pickerType) {
                        selectedYear = date2.get(Calendar.YEAR) + "";
                        selectedMonth = date2.get(Calendar.MONTH) + 1 + "";
                        selectedDay = date2.get(Calendar.DAY_OF_MONTH) + "";

                    }
                } else {
                    // When parsing fails, date2 keeps the current time, so an unparsable date
                    // falls back to today for every type.
                    try {
                        date2.setTime(DateUtils.parseDate(date, "yyyy-MM-dd"));
                    } catch (Exception e) {
                    }
                    selectedYear = date2.get(Calendar.YEAR) + "";
                    selectedMonth = date2.get(Calendar.MONTH) + 1 + "";// 0-11
                    // 的范围
                    selectedDay = date2.get(Calendar.DAY_OF_MONTH) + "";
                }
            } else {
                if (1 == pickerType) {
                    selectedYear = "1990";
                    selectedMonth = "1";
                    selectedDay = "1";
                } else if (2 == pickerType) {
                    selectedYear = date2.get(Calendar.YEAR) + "";
                    selectedMonth = date2.get(Calendar.MONTH) + 1 + "";
                    selectedDay = date2.get(Calendar.DAY_OF_MONTH) + "";

                }
            }
            // Type 1 covers 1900 to the current year. Type 2 covers 1970 to 2030.
            if (1 == pickerType) {
                minYear = 1900;
            } else if (2 == pickerType) {
                minYear = 1970;
                maxYear = 2030;
            }
            yesButton = (Button) view.findViewById(R.id.dialog_yes_or_no_ok);
            noButton = (Button) view.findViewById(R.id.dialog_yes_or_no_cancel);
            yesButton.setOnClickListener(this);
            noButton.setOnClickListener(this);

            picker = (DatePicker) view.findViewById(R.id.datepicker);
            picker.init(minYear, maxYear, selectedYear, selectedMonth, selectedDay);
            picker.setOnSelectingListener(new DatePicker.OnDateSelectedListener() {

                @Override
                public void onDateSelected(boolean finished, String year,
                                           String month, String day) {
                    // Only final selections are kept, not intermediate scroll positions.
                    if (finished) {
                        selectedYear = year;
                        selectedMonth = month;
                        selectedDay = day;
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_yes_or_no_ok) {
            dismiss();
            if (listener != null) {
                // Values are strings with month counted from 1, for example "2024", "3", "5".
                listener.onDateSelected(selectedYear, selectedMonth, selectedDay);
            }
        } else if (id == R.id.dialog_yes_or_no_cancel) {
            dismiss();
        }
    }


}
