// Stand-in for MPAndroidChart's PieChart (served by no registry): a View that draws its data's
// entries as slices on its Canvas, with the values and labels, the hole, the legend above and the
// description; it animates the slices in, turns under a finger and moves highlighted slices out.
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;

public class PieChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend legend = new Legend();
    private final float dp;
    private PieData data;
    private Highlight[] highlights;
    private boolean usePercentValues;
    private String description = "";
    private final float[] extraOffsets = new float[4];
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float transparentCircleRadius = 55f;
    private float holeRadius = 50f;
    private boolean drawCenterText = true;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private float phase = 1f;
    private float touchAngle;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = context.getResources().getDisplayMetrics().density;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDescription(String description) {
        this.description = description == null ? "" : description;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** In percent of the radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    /** In percent of the radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(PieData data) {
        this.data = data;
        highlights = null;
        invalidate();
    }

    public void highlightValues(Highlight[] highs) {
        highlights = highs;
        invalidate();
    }

    /** Animates the slices in over millis. */
    public void a(int millis, TimeInterpolator easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(millis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!rotationEnabled || data == null) {
            return super.onTouchEvent(event);
        }
        float angle = (float) Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            rotationAngle = (rotationAngle + angle - touchAngle + 360f) % 360f;
            invalidate();
        }
        touchAngle = angle;
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = extraOffsets[1] * dp + drawLegend(canvas);
        if (data == null || data.dataSet.entries.isEmpty()) {
            return;
        }
        PieDataSet set = data.dataSet;
        float total = 0f;
        for (Entry e : set.entries) {
            total += Math.abs(e.value);
        }
        float left = extraOffsets[0] * dp, right = getWidth() - extraOffsets[2] * dp;
        float bottom = getHeight() - extraOffsets[3] * dp;
        float outside = set.yValuePosition == PieDataSet.ValuePosition.OUTSIDE_SLICE
                || set.xValuePosition == PieDataSet.ValuePosition.OUTSIDE_SLICE ? 1f + set.linePart1 + set.linePart2 * 0.5f : 1f;
        float radius = Math.min(right - left, bottom - top) / 2f / outside;
        if (radius <= 0f) {
            return;
        }
        float cx = (left + right) / 2f, cy = (top + bottom) / 2f;
        RectF oval = new RectF();
        float angle = rotationAngle;
        paint.setTextSize(data.valueTextSize * dp);
        for (int i = 0; i < set.entries.size(); i++) {
            Entry e = set.entries.get(i);
            float sweep = total == 0f ? 0f : Math.abs(e.value) / total * 360f * phase;
            double mid = Math.toRadians(angle + sweep / 2f);
            float shift = isHighlighted(e.xIndex) ? set.selectionShift * dp : 0f;
            float sx = cx + (float) Math.cos(mid) * shift, sy = cy + (float) Math.sin(mid) * shift;
            oval.set(sx - radius, sy - radius, sx + radius, sy + radius);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.colorAt(i));
            float space = sweep > set.sliceSpace ? set.sliceSpace : 0f;
            canvas.drawArc(oval, angle + space / 2f, sweep - space, true, paint);
            if (sweep > 0f) {
                drawLabel(canvas, set, i, e, total, sx, sy, radius, mid);
            }
            angle += sweep;
        }
        if (drawHole) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }
        if (description.length() > 0) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(9f * dp);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - 4f * dp, getHeight() - 4f * dp, paint);
            paint.setTextAlign(Paint.Align.LEFT);
        }
    }

    private void drawLabel(Canvas canvas, PieDataSet set, int i, Entry e, float total, float cx, float cy,
            float radius, double mid) {
        String value = usePercentValues ? String.format("%.1f %%", e.value / total * 100f) : formatValue(e.value);
        String label = e.xIndex >= 0 && e.xIndex < data.xVals.size() ? data.xVals.get(e.xIndex) : "";
        boolean valueOut = set.yValuePosition == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        boolean labelOut = set.xValuePosition == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        String outText = ((labelOut ? label + " " : "") + (valueOut ? value : "")).trim();
        String inText = ((labelOut ? "" : label + " ") + (valueOut ? "" : value)).trim();
        float cos = (float) Math.cos(mid), sin = (float) Math.sin(mid);
        paint.setColor(data.valueTextColors.isEmpty() ? Color.BLACK : data.valueTextColors.get(i % data.valueTextColors.size()));
        paint.setStyle(Paint.Style.FILL);
        if (inText.length() > 0) {
            float r = drawHole ? radius * (1f + holeRadius / 100f) / 2f : radius * 0.6f;
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(inText, cx + cos * r, cy + sin * r, paint);
        }
        if (outText.length() > 0) {
            float x1 = cx + cos * radius * (1f + set.linePart1), y1 = cy + sin * radius * (1f + set.linePart1);
            float x2 = x1 + (cos >= 0 ? 1 : -1) * radius * set.linePart2;
            paint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
            canvas.drawText(outText, x2 + (cos >= 0 ? 2f : -2f) * dp, y1 + paint.getTextSize() / 3f, paint);
            paint.setColor(set.lineColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp);
            canvas.drawLine(cx + cos * radius, cy + sin * radius, x1, y1, paint);
            canvas.drawLine(x1, y1, x2, y1, paint);
        }
        paint.setTextAlign(Paint.Align.LEFT);
    }

    private static String formatValue(float value) {
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }

    private boolean isHighlighted(int xIndex) {
        if (highlights != null) {
            for (Highlight h : highlights) {
                if (h != null && h.xIndex == xIndex) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Draws the legend above the chart, on the left; the height it takes unless drawn inside. */
    private float drawLegend(Canvas canvas) {
        if (data == null) {
            return 0f;
        }
        float form = legend.formSize * dp, text = legend.textSize * dp;
        float line = Math.max(form, text);
        paint.setTextSize(text);
        paint.setStyle(Paint.Style.FILL);
        float x = extraOffsets[0] * dp, y = 0f, height = 0f;
        for (int i = 0; i < data.xVals.size(); i++) {
            String label = data.xVals.get(i);
            float labelWidth = paint.measureText(label);
            boolean formFirst = legend.direction == Legend.LegendDirection.LEFT_TO_RIGHT;
            float formX = formFirst ? x : x + labelWidth + form / 2f;
            float textX = formFirst ? x + form * 1.5f : x;
            paint.setColor(data.dataSet.colorAt(i));
            if (legend.form == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(formX + form / 2f, y + line / 2f, form / 2f, paint);
            } else {
                canvas.drawRect(formX, y + (line - form) / 2f, formX + form, y + (line + form) / 2f, paint);
            }
            paint.setColor(Color.BLACK);
            canvas.drawText(label, textX, y + (line + text) / 2f - dp, paint);
            height = y + line;
            if (legend.orientation == Legend.LegendOrientation.VERTICAL) {
                y += line + legend.yEntrySpace * dp;
            } else {
                x += form * 1.5f + labelWidth + legend.xEntrySpace * dp;
            }
        }
        return legend.drawInside ? 0f : height;
    }
}
