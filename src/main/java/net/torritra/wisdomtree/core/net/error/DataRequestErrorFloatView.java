package net.torritra.wisdomtree.core.net.error;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.bean.AnnouncementDetailResult;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;

/**
 * Horizontal banner laid out in code: warning icon, message filling the free width, and a right
 * icon that either closes the banner or opens a link.
 */
public class DataRequestErrorFloatView extends LinearLayout implements View.OnClickListener {

    private ImageView leftIcon;
    private ImageView closeIcon;
    private TextView messageView;

    private int padding;
    private ImageClickListener listener;
    private AnnouncementDetailResult.Data data;

    public DataRequestErrorFloatView(Context context) {
        this(context, null);
    }

    public DataRequestErrorFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DataRequestErrorFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {

        // 10dp of padding around the banner, turned into pixels for this screen's density.
        padding = dpToPx(10);
        setOnClickListener(this);

        setGravity(Gravity.TOP);
        setBackgroundColor(Color.parseColor("#FFFEDD"));
        setOrientation(HORIZONTAL);
        setPadding(padding, padding, padding, padding);
        setClickable(true);

        leftIcon = new ImageView(getContext());
        leftIcon.setLayoutParams(new LayoutParams(dpToPx(20), dpToPx(20)));
        leftIcon.setImageResource(R.drawable.icon_services_error_notice);
        leftIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(leftIcon);

        messageView = new TextView(getContext());
        // Weight 1 lets the message take all width the two 20dp icons do not use.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
        params.leftMargin = dpToPx(5);
        params.rightMargin = dpToPx(5);
        messageView.setLayoutParams(params);
        messageView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        messageView.setTextColor(Color.parseColor("#FF8840"));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(messageView);

        closeIcon = new ImageView(getContext());
        closeIcon.setLayoutParams(new LayoutParams(dpToPx(20), dpToPx(20)));
        closeIcon.setImageResource(R.drawable.icon_services_error_close);
        closeIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        closeIcon.setOnClickListener(this);
        addView(closeIcon);
    }

    public int dpToPx(float value){
        // The cast cuts off the fraction; for example, 10dp at density 1.5 gives 15px, and 5dp at
        // 1.5 gives 7 from 7.5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    public void setData(AnnouncementDetailResult.Data data) {
        this.data = data;
        updateView();
    }

    private void updateView() {
        if (data == null) {
            return;
        }
        setVisibility(VISIBLE);
        messageView.setText(data.content);
        // A link counts as present only when jumpType is 1 and jumpUrl is non-empty. With a link,
        // the arrow icon is shown whatever isClose is. Without one, isClose 1 shows a close icon,
        // and isClose 0 shows nothing.
        if (data.isClose == 1) {
            if (data.jumpType == 1 && !TextUtils.isEmpty(data.jumpUrl)) {
                closeIcon.setImageResource(R.drawable.icon_services_error_right);
            } else {
                closeIcon.setImageResource(R.drawable.icon_services_error_close);
            }
            closeIcon.setVisibility(VISIBLE);
        } else {
            if (data.jumpType == 1 && !TextUtils.isEmpty(data.jumpUrl)) {
                closeIcon.setVisibility(VISIBLE);
                closeIcon.setImageResource(R.drawable.icon_services_error_right);
            } else {
                closeIcon.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (data == null) {
            return;
        }
        // The banner itself is clickable, but taps on it do nothing; only the right icon acts.
        if (v == closeIcon) {
            if (data.isClose == 1) {
                if (data.jumpType == 1 && !TextUtils.isEmpty(data.jumpUrl)) {
                    // Opening the link leaves the banner visible and does not notify the listener.
                    openJumpUrl();
                } else {
                    // The listener fires only after the banner is closed without a link.
                    setVisibility(GONE);
                    if (listener != null) {
                        listener.onClick();
                    }
                }
            } else {
                if (data.jumpType == 1 && !TextUtils.isEmpty(data.jumpUrl)) {
                    openJumpUrl();
                }
            }
        }
    }

    public void openJumpUrl() {
        BundleParamsBean paramsBean = new BundleParamsBean();
        paramsBean.addParam("web_url", data.jumpUrl);
        // The web page is always titled "通知".
        paramsBean.addParam("web_title", "通知");
        ActivityNavigator.startActivityWithParams(getContext(), WebViewDetailAct.class, paramsBean);
    }

    public interface ImageClickListener {
        void onClick();
    }

    public void setOnImageClickListener(ImageClickListener listener) {
        this.listener = listener;
    }

}
