package net.torritra.wisdomtree.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * index is declared but is not read or written in the code here.
 */
public class GroupChatHeadView extends LinearLayout {
    private int index = 0;

    public GroupChatHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GroupChatHeadView(Context context) {
        this(context, null);
    }

    public GroupChatHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

}
