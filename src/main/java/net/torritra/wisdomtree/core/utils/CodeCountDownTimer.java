package net.torritra.wisdomtree.core.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Disables the view during the countdown and restores it with the finish style when it ends.
 */
public class CodeCountDownTimer extends CountDownTimer {

    private TextView textView;
    private int tickTextColor;
    private int finishTextColor;
    private int tickBackground;
    private int finishBackground;
    private String finishText;

    /**
     * setStyle must be called before start; otherwise the colors are 0 and the finish text is
     * null.
     */
    public CodeCountDownTimer(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    public void setStyle(int tickTextColor, int finishTextColor, int tickBackground, int finishBackground, String finishText) {
        this.tickTextColor = tickTextColor;
        this.finishTextColor = finishTextColor;
        this.tickBackground = tickBackground;
        this.finishBackground = finishBackground;
        this.finishText = finishText;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        textView.setTextColor(tickTextColor);
        // Integer division truncates, e.g. 59999 ms shows "59s".
        textView.setText(String.valueOf(millisUntilFinished / 1000) + "s");
        textView.setBackgroundResource(tickBackground);
    }

    @Override
    public void onFinish() {
        textView.setEnabled(true);
        textView.setTextColor(finishTextColor);
        textView.setText(finishText);
        textView.setBackgroundResource(finishBackground);
    }

}
