package net.torritra.wisdomtree.core.view.flow;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;

import net.torritra.wisdomtree.core.R;

/**
 * Flow layout settings read from XML attributes, with every value clamped to a supported range by
 * its setter.
 */
public class LayoutConfiguration {

    private int orientation;
    private boolean debugDraw;
    private float weightDefault;
    private int gravity;
    private int layoutDirection;

    public LayoutConfiguration(Context context, AttributeSet attrs) {
        orientation = 0;
        debugDraw = false;
        weightDefault = 0;
        gravity = Gravity.LEFT | Gravity.TOP;
        layoutDirection = 0;

        // The obtained TypedArray must be recycled, so recycling sits in finally and still runs if
        // a read throws.
        TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        try {
            setOrientation(values.getInteger(R.styleable.FlowLayout_android_orientation, 0));
            setDebugDraw(values.getBoolean(R.styleable.FlowLayout_debugDraw, false));
            setWeightDefault(values.getFloat(R.styleable.FlowLayout_weightDefault, 0f));
            // A gravity of 0 is filled in to LEFT | TOP by setGravity.
            setGravity(values.getInteger(R.styleable.FlowLayout_android_gravity, 0));
            setLayoutDirection(values.getInteger(R.styleable.FlowLayout_layoutDirectionBug, 0));
        } finally {
            values.recycle();
        }
    }

    /**
     * @return the orientation
     */
    public int getOrientation() {
        return orientation;
    }

    /**
     * @param orientation the orientation to set
     */
    public void setOrientation(int orientation) {
        // Only 1 (vertical) is kept; any other value falls back to 0 (horizontal).
        if (orientation == 1) {
            this.orientation = orientation;
        } else {
            this.orientation = 0;
        }
    }

    /**
     * @return the debugDraw
     */
    public boolean isDebugDraw() {
        return debugDraw;
    }

    /**
     * @param debugDraw the debugDraw to set
     */
    public void setDebugDraw(boolean debugDraw) {
        this.debugDraw = debugDraw;
    }

    /**
     * @return the weightDefault
     */
    public float getWeightDefault() {
        return weightDefault;
    }

    /**
     * @param weightDefault the weightDefault to set
     */
    public void setWeightDefault(float weightDefault) {
        // Negative weights are clamped to 0.
        this.weightDefault = Math.max(0, weightDefault);
    }

    /**
     * @return the gravity
     */
    public int getGravity() {
        return gravity;
    }

    /**
     * @param gravity the gravity to set
     */
    public void setGravity(int gravity) {
        // Each axis left unset gets a default, e.g. Gravity.CENTER_VERTICAL alone becomes
        // CENTER_VERTICAL | LEFT.
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == 0) {
            gravity |= Gravity.LEFT;
        }

        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
            gravity |= Gravity.TOP;
        }

        this.gravity = gravity;
    }

    /**
     * @return the layoutDirection
     */
    public int getLayoutDirection() {
        return layoutDirection;
    }

    /**
     * @param layoutDirection the layoutDirection to set
     */
    public void setLayoutDirection(int layoutDirection) {
        // Only 1 is kept; any other value becomes 0.
        if (layoutDirection == 1) {
            this.layoutDirection = layoutDirection;
        } else {
            this.layoutDirection = 0;
        }
    }
}
