package net.torritra.wisdomtree.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.torritra.widget.DensityUtils;

/**
 * Wrapping container that lays children left to right, starting a new row when the next child
 * would exceed the inner width, and draws a rounded filled box with a border behind them.
 */
public class TagGroup extends ViewGroup {
    public class Tag {
        public String name;
        public int value;
    }

    private Paint paint;
    private int tagTextColor;
    private int tagBorderColor;
    private float borderWidth;
    private float cornerRadius;
    private int horizontalSpacing;
    private int verticalSpacing;
    private RectF rect;
    private int availableWidth;

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        // Passes -1 as the default style attribute rather than 0.
        this(context, attrs, -1);
    }

    public TagGroup(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        init(context);
    }

    public int getAvailableWidth() {
        return availableWidth;
    }

    public void setAvailableWidth(int availableWidth) {
        this.availableWidth = availableWidth;
    }

    private void init(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        tagTextColor = Color.parseColor("#FFFFFF");
        tagBorderColor = Color.parseColor("#000000");
        borderWidth = DensityUtils.dpToPx(context, 2.0F);
        cornerRadius = DensityUtils.dpToPx(context, 5.0F);
        // Same value for both gaps; it is also used as padding on all four sides.
        horizontalSpacing = verticalSpacing = DensityUtils.dpToPx(context, 5.0F);
        rect = new RectF();

        // ViewGroup skips onDraw by default; without this the rounded background would never be
        // drawn.
        setWillNotDraw(false);
        setPadding(horizontalSpacing, horizontalSpacing, horizontalSpacing, horizontalSpacing);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int availableWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int availableHeight = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        // Inner width, for example 300px wide with 10px padding each side leaves 280px for tags.
        int parentLimitWidth = availableWidth - getPaddingLeft() - getPaddingRight();
        setAvailableWidth(parentLimitWidth);

        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int lineHeight = 0, height = 0;
        int lineWidth = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            // Tallest child so far in the current row; a wrap resets it to the wrapping child's
            // height.
            lineHeight = (lineHeight == 0) ? child.getMeasuredHeight() : Math.max(lineHeight, child.getMeasuredHeight());

            // Each child is counted with one trailing gap, so the check below subtracts that gap
            // before comparing with the inner width.
            lineWidth += child.getMeasuredWidth() + horizontalSpacing;

            // A child wider than the inner width still starts its own row; it is not shrunk or
            // clipped here.
            if (lineWidth - horizontalSpacing > parentLimitWidth) {
                height += lineHeight + verticalSpacing;

                lineWidth = child.getMeasuredWidth() + horizontalSpacing;
                lineHeight = child.getMeasuredHeight();
            }
        }

        // Adds the last row, which the loop never closes.
        height += lineHeight;

        // With no children the group takes no space, so its background box is not visible.
        if (childCount == 0) {
            setMeasuredDimension(0, 0);
        } else if (heightSpecMode == MeasureSpec.UNSPECIFIED || heightSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(availableWidth, height + getPaddingTop() + getPaddingBottom());
        } else {
            setMeasuredDimension(availableWidth, availableHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int lineHeight = 0;
        int childCount = getChildCount();

        if (childCount > 0) {
            // Row width in layout is checked against the measured width minus padding, matching
            // onMeasure.
            int lineWidth, parentLimitWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            int top = getPaddingTop(), left = getPaddingLeft();
            for (int i = 0; i < childCount; ++i) {
                View child = getChildAt(i);
                lineHeight = (lineHeight == 0) ? child.getMeasuredHeight() : Math.max(lineHeight, child.getMeasuredHeight());

                lineWidth = child.getMeasuredWidth();
                int lineHeight2 = child.getMeasuredHeight();
                int top2 = lineHeight2;
                // Here left already includes the left padding, so it is taken off to match the
                // width total in onMeasure.
                if (lineWidth + left - getPaddingLeft() > parentLimitWidth) {
                    left = getPaddingLeft();
                    top = top + lineHeight + verticalSpacing;
                    lineHeight = child.getMeasuredHeight();
                }

                // Each child is laid out at its own measured height, top-aligned in the row.
                child.layout(left, top, left + lineWidth, top + top2);
                left += lineWidth + horizontalSpacing;
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Inset by the stroke width so the border drawn in onDraw stays inside the view.
        rect.set(borderWidth, borderWidth, w - borderWidth, h - borderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Fill first, then stroke on the same rect, so the border sits on top of the fill.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(tagTextColor);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(tagBorderColor);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

    /**
     * Add a tag to the group.
     */
    public void addTag(Tag tag) {
        TagView tagView = new TagView(getContext(), tag);
        this.addView(tagView);
    }

    /**
     * Add tags to the group.
     */
    public void addTags(List<Tag> tags) {
        for (Tag tag : tags) {
            this.addTag(tag);
        }
    }

    /**
     * Removes all incoming tags.
     */
    public void clearTags() {
        this.removeAllViews();
        // removeAllViews already requests layout; this also redraws the background from any
        // thread.
        postInvalidate();
    }

    public void setTags(List<Tag> tags) {
        // Old tags are removed first, so setTags replaces the list instead of appending to it.
        this.clearTags();
        this.addTags(tags);
    }

}
