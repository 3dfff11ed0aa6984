package net.torritra.wisdomtree.core.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

import net.torritra.wisdomtree.core.R;

/**
 * 上移滚动控件
 */

public class UpMarqueeView extends ViewFlipper {

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    private Context context;
    private OnItemClickListener listener;
    /**
     * Read only in init, which runs from the constructor while this is still false, so the XML
     * animation durations always apply.
     */
    private boolean customDuration = false;
    /**
     * Delay in milliseconds between flips; setInterval takes effect on the next setViews call.
     */
    private int interval = 3000;
    private int animDuration = 500;//per inOrOut Animation cost times

    public UpMarqueeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet, 0);
    }

    private void init(Context context, AttributeSet attributeSet, int textColor) {
        this.context = context;

        Animation inAnim = AnimationUtils.loadAnimation(this.context, R.anim.anim_marquee_in);
        if (this.customDuration) {
            inAnim.setDuration(this.animDuration);
        }

        setInAnimation(inAnim);

        Animation outAnim = AnimationUtils.loadAnimation(this.context, R.anim.anim_marquee_out);
        if (this.customDuration) {
            outAnim.setDuration(this.animDuration);
        }

        setOutAnimation(outAnim);
    }

    public void setTextViewData(List<String> data) {
        // Defaults are 15sp text size and opaque black.
        setTextViewData(data, 15, 0xff000000);
    }

    public void setTextViewData(List<String> data, float size, int color) {
        List<View> views = new ArrayList<>();
        for (String item : data) {
            // Empty or null strings are skipped, so click positions count only the shown items.
            if (!TextUtils.isEmpty(item)) {
                TextView noticeView = new TextView(this.context);
                noticeView.setLines(1);
                noticeView.setTextSize(size);
                noticeView.setTextColor(color);
                noticeView.setText(item);
                noticeView.setIncludeFontPadding(false);
                noticeView.setEllipsize(TextUtils.TruncateAt.END);
                views.add(noticeView);
            }
        }
        setViews(views);
    }

    public void setViews(final List<View> views) {
        // Null or empty input keeps the current children and flipping state as they are.
        if (views == null || views.size() == 0) {
            return;
        }

        removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            // Captured copy of the loop index, so each click reports its own position within the
            // given list.
            final int index = i;
            views.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(index, views.get(index));
                    }
                }
            });

            // A view can have only one parent; it is detached from any earlier container before
            // being added here.
            ViewGroup parent = (ViewGroup) views.get(i).getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            addView(views.get(i));
        }

        setFlipInterval(this.interval);
        // Stop then restart so the new interval and children take effect from the first item.
        if (isFlipping()) {
            stopFlipping();
        }

        startFlipping();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
