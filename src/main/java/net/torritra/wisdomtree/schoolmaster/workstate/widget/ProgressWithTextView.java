package net.torritra.wisdomtree.schoolmaster.workstate.widget;

import android.animation.Animator;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.widget.DensityUtils;

/**
 * Vertical layout with a rounded progress bar and a percentage label under it that follows the end
 * of the filled part.
 */
public class ProgressWithTextView extends LinearLayout {

    public ProgressWithTextView(Context context) {
        this(context, null);
    }

    public ProgressWithTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressWithTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);

        progressView = new RoundProgressView(getContext());
        LayoutParams progressBarParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(getContext(), 30));
        progressView.setMax(100);
        progressBarParams.leftMargin = DensityUtils.dipToPx(getContext(), 16);
        progressBarParams.rightMargin = DensityUtils.dipToPx(getContext(), 16);
        addView(progressView, progressBarParams);

        percentText = new TextView(getContext());
        percentText.getPaint().setFakeBoldText(true);
        LayoutParams tvPercentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvPercentParams.leftMargin = DensityUtils.dipToPx(getContext(), 8);
        tvPercentParams.rightMargin = DensityUtils.dipToPx(getContext(), 8);
        percentText.setTextColor(Color.parseColor("#28d19d"));
        percentText.setPadding(0, DensityUtils.dipToPx(getContext(), 4), 0, 0);
        percentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        percentText.setText("0%");
        addView(percentText, tvPercentParams);
    }

    public RoundProgressView progressView;
    public TextView percentText;

    private long animDuration = 800;
    private boolean firstUpdate = true;
    private boolean animating = false;

    public void setProgress(float progress, String percentStr) {
        if (animating) return;

        // Only the first positive value animates up from zero. Calls made during that animation
        // are dropped.
        if (firstUpdate && progress > 0) {
            setAnimateProgress((int) progress);
            firstUpdate = false;
        } else {
            progressView.setProgress((int) progress);
            progressView.invalidate();
            if (progress > 0) {
                percentText.setText(percentStr + "%");
                // This places the label's center at the filled end, for example 50 of 100 on a
                // 300px bar puts it at 150 minus half the label width. Horizontal padding is also
                // subtracted.
                percentText.setTranslationX(progressView.getMeasuredWidth() * (1f * progress / progressView.getMax()) - percentText.getMeasuredWidth() / 2 - getPaddingLeft() - getPaddingRight());
            } else {
                percentText.setText("0%");
                percentText.setTranslationX(0);
            }
        }
    }

    public void setAnimateProgress(int progress) {
        // The count steps in whole numbers, so the label shows integer percentages while it
        // animates, whatever percentStr is.
        ValueAnimator animator = ValueAnimator.ofObject(new IntEvaluator(), 0, progress);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int v = (int) animation.getAnimatedValue();

                progressView.setProgress(v);
                progressView.invalidate();
                if (v > 0) {
                    percentText.setText(v + "%");
                    percentText.setTranslationX(v * 1f / progressView.getMax() * progressView.getMeasuredWidth() - percentText.getMeasuredWidth() / 2 - getPaddingLeft() - getPaddingRight());
                } else {
                    percentText.setText("0%");
                    percentText.setTranslationX(0);
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(animDuration);
        animator.start();
    }

    public static class RoundProgressView extends ProgressBar {

        public RoundProgressView(Context context) {
            this(context, null);
        }

        public RoundProgressView(Context context, AttributeSet attrs) {
            // The horizontal style is forced because a plain ProgressBar is an indeterminate
            // spinner that would ignore setProgress.
            this(context, attrs, android.R.attr.progressBarStyleHorizontal);
        }

        public RoundProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
            // The passed defStyleAttr is ignored and the horizontal style is always used.
            super(context, attrs, android.R.attr.progressBarStyleHorizontal);
            applyProgressDrawable();
        }

        private void applyProgressDrawable() {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.bg_round_progressbar);
            setProgressDrawable(drawable);
        }
    }
}
