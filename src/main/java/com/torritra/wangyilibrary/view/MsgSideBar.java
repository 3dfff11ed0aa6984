/*
 * Vertical A–Z plus "#" index bar, in the same order as TeamMuteList's sort, with "#" last. onDraw
 * splits the height evenly among LETTERS, dispatchTouchEvent maps the touch's y to a letter, and
 * onLetter shows it in the overlay and scrolls the host activity's member list. setTextView and
 * setContext must be called first, or those effects are skipped.
 */
package com.torritra.wangyilibrary.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.torritra.wangyilibrary.R;

/**
 * 成员列表右侧的字母条：按住某个字母时在浮层 TextView 里显示它，并把页面上的成员列表
 * （id member_list_view，适配器实现 SectionIndexer，分区号为首字母的字符值）滚到该字母的第一个人。
 */
public class MsgSideBar extends View {

    static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextView overlay;

    private Context hostContext;

    /**
     * Index of the highlighted letter; -1 while no finger is down.
     */
    private int choose = -1;

    public MsgSideBar(Context context) {
        super(context);
    }

    public MsgSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 显示当前字母的浮层 */
    public void setTextView(TextView overlay) {
        this.overlay = overlay;
    }

    /** 成员列表所在的页面 */
    public void setContext(Context context) {
        this.hostContext = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // E.g. a height of 540 gives 20 px rows and 14 px text, and letter i is drawn with
        // baseline 20*(i+1)-4, near the bottom of its row.
        int singleHeight = getHeight() / LETTERS.length;
        paint.setTextSize(Math.max(singleHeight - 6, 1));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#28D19D") : Color.parseColor("#666666"));
            float x = getWidth() / 2f - paint.measureText(LETTERS[i]) / 2;
            canvas.drawText(LETTERS[i], x, singleHeight * (i + 1) - 4, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Same split as onDraw; e.g. y 105 on a height of 540 gives 5.25, truncated to 5, which is
        // "F". The cast truncates toward zero, so a y slightly above the top still maps to 0.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Acting only when the index changes stops a drag within one row from scrolling
                // the list again.
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    onLetter(LETTERS[index]);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (overlay != null) {
                    overlay.setVisibility(View.GONE);
                }
                invalidate();
                break;
        }
        // Always consumes the event so the rest of a drag keeps reaching this view.
        return true;
    }

    private void onLetter(String letter) {
        if (overlay != null) {
            overlay.setText(letter);
            overlay.setVisibility(View.VISIBLE);
        }
        if (!(hostContext instanceof Activity)) {
            return;
        }
        View view = ((Activity) hostContext).findViewById(R.id.member_list_view);
        if (!(view instanceof ListView)) {
            return;
        }
        ListView listView = (ListView) view;
        ListAdapter adapter = listView.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof SectionIndexer) {
            // Sections are char values, so "A" asks for section 65.
            int position = ((SectionIndexer) adapter).getPositionForSection(letter.charAt(0));
            if (position >= 0) {
                // The wrapped adapter's positions exclude header rows while setSelection counts
                // them, so the header count is added. A negative position leaves the list where it
                // is.
                listView.setSelection(position + listView.getHeaderViewsCount());
            }
        }
    }
}
