/*
 * Vertical, white-backed list of text options. setItems rebuilds one TextView per string, and each
 * row's click reports its index and text to the listener set through setOnSelectListener.
 */
package net.torritra.wisdomtree.core.circle_common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 竖排的选项列表（如 按热度/按时间），点一项回调它的位置和文字
 */
public class PopuLayout extends LinearLayout {
    private OnSelectListener listener;

    public interface OnSelectListener {
        void onSelect(int position, String tag);
    }

    public PopuLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    public void setItems(List<String> items) {
        // Earlier items are removed, so calling setItems again replaces the options instead of
        // appending to them.
        removeAllViews();
        // 12 dp in pixels for this screen; rows get twice that on the left and right, e.g. at
        // density 2 that is 24 px top and bottom and 48 px at the sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final String text = items.get(i);
            TextView itemView = new TextView(getContext());
            itemView.setText(text);
            itemView.setTextColor(Color.parseColor("#333333"));
            itemView.setPadding(padding * 2, padding, padding * 2, padding);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it can be set after setItems; with
                    // none set, clicks do nothing.
                    if (listener != null) {
                        listener.onSelect(position, text);
                    }
                }
            });
            addView(itemView);
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }
}
