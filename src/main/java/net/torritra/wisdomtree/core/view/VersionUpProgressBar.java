package net.torritra.wisdomtree.core.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.torritra.widget.DensityUtils;
import net.torritra.wisdomtree.core.R;

public class VersionUpProgressBar extends LinearLayout {
    public RoundProgressView progressBar;
    public TextView percentText;

    public VersionUpProgressBar(Context context) {
        this(context, null);
    }

    public VersionUpProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VersionUpProgressBar(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);

        progressBar = new RoundProgressView(getContext());
        LinearLayout.LayoutParams progressParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), 15.0F));
        progressBar.setMax(100);
        progressParams.leftMargin = DensityUtils.dpToPx(getContext(), 20.0F);
        progressParams.rightMargin = DensityUtils.dpToPx(getContext(), 20.0F);
        addView(progressBar, progressParams);

        percentText = new TextView(getContext());
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = DensityUtils.dpToPx(getContext(), 20.0F);
        textParams.rightMargin = DensityUtils.dpToPx(getContext(), 20.0F);

        percentText.setTextColor(Color.parseColor("#28d19d"));
        percentText.setPadding(0, DensityUtils.dpToPx(getContext(), 4.0F), 0, 0);
        percentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        percentText.setText("0%");
        addView(percentText, textParams);
    }

    public void setProgress(final int progress) {
        progressBar.setProgress(progress);
        if (progress > 0) {
            // Posted so the text's measured width is up to date after the new text lays out before
            // it is positioned.
            percentText.post(new Runnable() {
                @Override
                public void run() {
                    // Progress is shown as a prefix text followed by the percentage.
                    String percent = "\u5df2\u4e0b\u8f7d" + progress + "%";
                    percentText.setText(percent);

                    // Places the label's centre over the progress end, clamped to the bar. For
                    // example a 200px bar at 50% is 100px; a 40px label gives offset 80, kept
                    // within 0..160.
                    float progressLength = progressBar.getMeasuredWidth() * (progress * 1.0f / progressBar.getMax());
                    float offset = progressLength - percentText.getMeasuredWidth() / 2f;
                    float maxOffset = progressBar.getMeasuredWidth() - percentText.getMeasuredWidth();
                    percentText.setTranslationX(Math.min(Math.max(offset, 0), maxOffset));
                }
            });
        } else {
            // At zero or below the label is reset to the left edge without waiting for
            // measurement.
            String percent = "\u5df2\u4e0b\u8f7d" + progress + "%";
            percentText.setText(percent);
            percentText.setTranslationX(0);
        }
    }

    public static class RoundProgressView extends ProgressBar {

        public RoundProgressView(Context context) {
            this(context, null);
        }

        public RoundProgressView(Context context, AttributeSet attrs) {
            this(context, attrs, android.R.attr.progressBarStyleHorizontal);
        }

        public RoundProgressView(Context context, AttributeSet attrs, int defStyleAttrs) {
            // The defStyleAttrs argument is ignored; the horizontal progress style is always used.
            super(context, attrs, android.R.attr.progressBarStyleHorizontal);

            applyStyle();
        }

        private void applyStyle() {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.version_up_progressbar);
            setProgressDrawable(drawable);
        }
    }
}
