package net.torritra.wisdomtree.core.net.error;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.AnnouncementDetailResult;

/**
 * In-layout version of the error dialog: a translucent overlay that stays hidden until setData
 * gets a non-null announcement.
 */
public class DataRequestErrorDialogView extends LinearLayout implements View.OnClickListener {

    private View rootView;
    private TextView titleView;
    private TextView contentView;
    private Button okButton;
    private Button cancelButton;

    private String header;
    private String content;
    private AnnouncementDetailResult.Data data;

    public DataRequestErrorDialogView(Context context) {
        this(context, null);
    }

    public DataRequestErrorDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DataRequestErrorDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        // Inflated with attachToRoot false and then added by hand, so rootView stays the inflated
        // layout and not this view.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_data_request_error, this, false);
        titleView = (TextView) rootView.findViewById(R.id.dialog_yes_or_no_title);
        contentView = (TextView) rootView.findViewById(R.id.dialog_yes_or_no_content);
        contentView.setGravity(Gravity.LEFT);
        okButton = (Button) rootView.findViewById(R.id.dialog_yes_or_no_ok);
        cancelButton = (Button) rootView.findViewById(R.id.dialog_yes_or_no_cancel);
        rootView.findViewById(R.id.root).setBackgroundColor(Color.parseColor("#81000000"));
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        addView(rootView);
        setVisibility(GONE);
    }

    public void bindData() {
        if (data == null) {
            return;
        }
        // bindData turns the view visible; only the ok button or clearing hides it again.
        setVisibility(VISIBLE);
        header = data.header;
        content = data.content;
        if (data.isClose == 0) {
            cancelButton.setVisibility(GONE);
            okButton.setVisibility(GONE);
            ((View) okButton.getParent()).setVisibility(GONE);
            rootView.findViewById(R.id.line).setVisibility(GONE);
        } else {
            cancelButton.setVisibility(GONE);
            okButton.setVisibility(VISIBLE);
            okButton.setText(getContext().getString(R.string.i_know));

            ((View) okButton.getParent()).setVisibility(VISIBLE);
            rootView.findViewById(R.id.line).setVisibility(VISIBLE);
        }

        // The title is always the fixed notice title; data.header is read but not shown.
        titleView.setText(R.string.notice_error_dialog_title);

        // Empty content leaves the earlier text in place.
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
    }


    public void setData(AnnouncementDetailResult.Data data) {
        this.data = data;
        bindData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_yes_or_no_ok) {
            // Confirm hides the overlay before telling the callback. Cancel does not hide it,
            // though the cancel button is always hidden anyway.
            setVisibility(GONE);
            if (callback != null) {
                callback.onConfirm();
            }
        } else if (id == R.id.dialog_yes_or_no_cancel) {
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    public interface YesNoCallback {
        void onConfirm();

        void onCancel();
    }

    public YesNoCallback callback;

    public void setYesNoCallback(YesNoCallback callback) {
        this.callback = callback;
    }
}
