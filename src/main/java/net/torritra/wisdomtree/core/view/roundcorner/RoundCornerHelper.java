package net.torritra.wisdomtree.core.view.roundcorner;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import java.util.ArrayList;

import net.torritra.wisdomtree.core.R;

public class RoundCornerHelper {

    /**
     * Holds x,y radius pairs clockwise from top-left, the layout Path.addRoundRect expects.
     */
    public float[] radii = new float[8];
    public boolean circle = false;
    public RectF rect;
    public ColorStateList strokeColors;
    public int strokeColor;
    public int normalStrokeColor;
    public int strokeWidth;
    public Path clipPath;
    public Region clipRegion;
    public Paint paint;
    public StateChangeListener listener;
    public boolean unusedFlag;
    public boolean clipBackground;
    public int inset = 10;

    /**
     * Must run before setSize, updatePath or draw, because rect, clipPath, clipRegion and paint
     * are only created here.
     */
    public void init(Context ctx, AttributeSet attrs) {
        TypedArray a = ctx.obtainStyledAttributes(attrs, R.styleable.RCAttrs);

        circle = a.getBoolean(R.styleable.RCAttrs_round_as_circle, false);

        strokeColors = a.getColorStateList(R.styleable.RCAttrs_stroke_color);

        if (strokeColors != null) {
            strokeColor = strokeColors.getDefaultColor();
            normalStrokeColor = strokeColors.getDefaultColor();
        } else {
            // Without a stroke_color attribute the stroke is opaque white.
            strokeColor = 0xFFFFFFFF;
            normalStrokeColor = 0xFFFFFFFF;
        }

        strokeWidth = a.getDimensionPixelSize(R.styleable.RCAttrs_stroke_width, 0);
        clipBackground = a.getBoolean(R.styleable.RCAttrs_clip_background, false);

        // round_corner is the fallback for any corner without its own attribute.
        int def = a.getDimensionPixelSize(R.styleable.RCAttrs_round_corner, 0);
        int topLeftRadius = a.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_top_left, def);
        int topRightRadius = a.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_top_right, def);
        int bottomLeftRadius = a.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_bottom_left, def);
        int bottomRightRadius = a.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_bottom_right, def);

        // Every attribute read must come before recycle.
        a.recycle();

        radii[0] = topLeftRadius;
        radii[1] = topLeftRadius;
        radii[2] = topRightRadius;
        radii[3] = topRightRadius;
        radii[4] = bottomRightRadius;
        radii[5] = bottomRightRadius;
        radii[6] = bottomLeftRadius;
        radii[7] = bottomLeftRadius;

        rect = new RectF();
        clipPath = new Path();
        clipRegion = new Region();
        paint = new Paint();
        paint.setColor(0xFFFFFFFF);
        paint.setAntiAlias(true);
    }

    public void setSize(View v, int width, int height) {
        rect.set(0, 0, width, height);
        updatePath(v);
    }

    public void updatePath(View v) {
        int width = (int) rect.width();
        int height = (int) rect.height();

        RectF contentRect = new RectF();

        contentRect.left = v.getPaddingLeft();
        contentRect.top = v.getPaddingTop();
        contentRect.right = width - v.getPaddingRight();
        contentRect.bottom = height - v.getPaddingBottom();

        clipPath.reset();

        if (circle) {
            // The radius is half the shorter padded side, but the center is the full view's
            // center. A 100x80 view with 10px padding all round gives radius 30 at (50,40).
            float circleRadius = contentRect.width() >= contentRect.height() ? contentRect.height() / 2 : contentRect.width() / 2;
            PointF point = new PointF(width / 2, height / 2);
            clipPath.addCircle(point.x, point.y, circleRadius, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(contentRect, radii, Path.Direction.CW);
        }

        // Move the path's current point outside the view on both sides
        clipPath.moveTo(-inset, -inset);
        clipPath.moveTo(width + inset, height + inset);


        // Clip the region of the path to the padded content area
        Region region = new Region((int) contentRect.left, (int) contentRect.top, (int) contentRect.right, (int) contentRect.bottom);
        // Clips clipRegion to the padded content rectangle.
        clipRegion.setPath(clipPath, region);

    }

    /**
     * These transfer modes act on pixels already in the canvas, so the view content must be drawn
     * before this call.
     */
    public void draw(Canvas canvas) {

        if (strokeWidth > 0) {
            // Erase a band along clipPath, then draw the stroke over it
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            paint.setColor(0xFFFFFFFF);
            // Stroke is half outside half inside, twice size so the inner part is full stroke.
            paint.setStrokeWidth(strokeWidth * 2);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(clipPath, paint);

            // Draw stroke
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            // The width is still doubled from the erase pass. The final DST_IN pass removes the
            // half outside clipPath, so a strokeWidth of 4 draws an 8px line and 4px stays
            // visible.
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(clipPath, paint);
        }

        // Keep only the area inside clipPath
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // paint is left in FILL and DST_IN here. Each pass sets its own mode, color and style
        // before drawing.
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(clipPath, paint);

    }

    /**
     * Does nothing for views that are not StrokeColorable, or when strokeColors is absent or not
     * stateful. normalStrokeColor is used when no state matches.
     */
    public void updateStrokeColor(View v) {
        if (!(v instanceof StrokeColorable))
            return;

        ArrayList<Integer> stateList = new ArrayList<Integer>();

        if (v instanceof Checkable) {
            // Any Checkable is marked checkable, and checked only while isChecked is true.
            stateList.add(android.R.attr.state_checkable);
            if (((Checkable) v).isChecked())
                stateList.add(android.R.attr.state_checked);
        }

        if (v.isEnabled())
            stateList.add(android.R.attr.state_enabled);
        if (v.isFocused())
            stateList.add(android.R.attr.state_focused);
        if (v.isPressed())
            stateList.add(android.R.attr.state_pressed);
        if (v.isHovered())
            stateList.add(android.R.attr.state_hovered);
        if (v.isSelected())
            stateList.add(android.R.attr.state_selected);
        if (v.isActivated())
            stateList.add(android.R.attr.state_activated);
        if (v.hasWindowFocus())
            stateList.add(android.R.attr.state_window_focused);

        if (strokeColors != null && strokeColors.isStateful()) {
            // getColorForState takes an int[], so the list is copied into one.
            int[] stateArray = new int[stateList.size()];
            for (int i = 0; i < stateList.size(); i++) {
                stateArray[i] = stateList.get(i);
            }
            int newStrokeColor = strokeColors.getColorForState(stateArray, normalStrokeColor);
            ((StrokeColorable) v).setStrokeColor(newStrokeColor);
        }
    }

    public static interface StateChangeListener {
        public void onStateChanged(View v, boolean drawableStateChanged);
    }

}
