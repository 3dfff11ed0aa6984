/*
 * A single-line, centred TextView that shows tag.name and keeps the tag object itself as the
 * view's tag.
 */
package net.torritra.wisdomtree.core.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * TagGroup 里的一个标签：显示标签名，标签本身放在 tag 里
 */
public class TagView extends TextView {

    public TagView(Context context, TagGroup.Tag tag) {
        super(context);
        setText(tag.name);
        // Callers can read the TagGroup.Tag back with getTag().
        setTag(tag);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setTextColor(Color.parseColor("#333333"));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // 6dp converted to pixels for this screen; the vertical padding is half of it.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        setPadding(padding, padding / 2, padding, padding / 2);
    }
}
