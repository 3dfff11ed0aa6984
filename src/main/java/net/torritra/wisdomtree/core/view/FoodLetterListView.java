package net.torritra.wisdomtree.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import net.torritra.wisdomtree.core.R;

public class FoodLetterListView extends View {
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private String[] letter_array = new String[]{"A", "B", "C", "D", "E", "F",
            "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
            "T", "U", "V", "W", "X", "Y", "Z"};
    private int choose = -1;
    private Paint paint = new Paint();
    private boolean showBkg = true;

    public FoodLetterListView(Context context) {
        super(context);
    }

    public FoodLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FoodLetterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 重写这个方法
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 获取焦点改变背景颜色.
        if (showBkg) {
            canvas.drawColor(getResources().getColor(R.color.color_00000000));
        }
        int height = getHeight();// 获取对应高度
        int width = getWidth(); // 获取对应宽度
        // Each letter gets an equal band of the height; the text is drawn 7px smaller than its
        // band and its baseline sits 7px above the bottom of the band.
        int singleHeight = height / letter_array.length;// 获取每一个字母的高度

        for (int i = 0; i < letter_array.length; i++) {
            paint.setColor(getResources().getColor(R.color.color_28d19d));
            paint.setAntiAlias(true);
            paint.setTextSize(singleHeight - 7);
            // 选中的状态
            if (i == choose) {
                paint.setColor(getResources().getColor(R.color.color_3399ff));
                paint.setFakeBoldText(true);
            }
            // x坐标等于中间-字符串宽度的一半.
            float xPos = width / 2 - paint.measureText(letter_array[i]) / 2;
            float yPos = singleHeight * i + singleHeight - 7;
            canvas.drawText(letter_array[i], xPos, yPos, paint);
            // The reset clears the selected colour and bold so they do not carry over to the next
            // letter.
            paint.reset();// 重置画笔
        }
    }

    public void setLetter_array(String[] letter_array) {
        this.letter_array = letter_array;
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();// 点击y坐标
        final int oldChoose = choose;
        final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
        // Maps the touch y to a letter index; for example, y=150 on a 260px view with 26 letters
        // gives index 15. Out-of-range values from touches outside the view are ignored by the
        // checks below.
        final int c = (int) (y / getHeight() * letter_array.length);// 点击y坐标所占总高度的比例*letterList.length就能等于点击处letterList的索引
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                setBackgroundColor(getResources().getColor(R.color.color_30ffffff));
                showBkg = true;
                // The listener is only called when the touched letter changes, so holding on one
                // letter does not repeat the callback.
                if (oldChoose != c && listener != null && c >= 0 && c < letter_array.length) {
                    listener.onTouchingLetterChanged(letter_array[c]);
                    choose = c;
                    invalidate();// 重绘. 重新调用onDraw.
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (oldChoose != c && listener != null && c >= 0 && c < letter_array.length) {
                    listener.onTouchingLetterChanged(letter_array[c]);
                    choose = c;
                    invalidate();
                }

                break;
            case MotionEvent.ACTION_UP:
                setBackgroundColor(getResources().getColor(
                        R.color.transparent));
                showBkg = false;
                choose = -1;// 不选中任何item
                invalidate();
                break;
        }
        // Consumes every touch so the events are not passed on to onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

}
