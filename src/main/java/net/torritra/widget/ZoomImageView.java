/*
 * Adds zoom and pan to an ImageView by feeding every touch event to a ScaleGestureDetector and a
 * GestureDetector. Both detectors funnel into zoom and resetZoom, which share the scale field with
 * the drag handler. While zoomed, the view switches itself to a MATRIX scale type and edits the
 * image matrix directly. Resetting restores the remembered base scale type, which discards the
 * matrix. Setting a new image or a new scale type always returns the view to the unzoomed state.
 */
package net.torritra.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放、双击放大/还原、放大后拖动；单击通知 OnViewTapListener
 */
public class ZoomImageView extends ImageView {

	private static final float MAX_SCALE = 4f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	private OnViewTapListener viewTapListener;
	/**
	 * The scale type to go back to on reset. It is replaced whenever a caller sets a scale type.
	 */
	private ScaleType baseScaleType;
	/**
	 * Zoom relative to the base fit, always between 1 and MAX_SCALE; 1 means the base scale type
	 * is in control.
	 */
	private float scale = 1f;
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;

	public ZoomImageView(Context context) {
		this(context, null);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Read after super so that a scale type given in the layout attributes becomes the base.
		baseScaleType = getScaleType();
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (viewTapListener != null) {
					viewTapListener.onViewTap(ZoomImageView.this, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// A double tap toggles: when zoomed it returns to the base fit, otherwise it zooms
				// to DOUBLE_TAP_SCALE around the tapped point.
				if (scale > 1f) {
					resetZoom();
				} else {
					zoom(DOUBLE_TAP_SCALE, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// At base scale there is nothing to pan, so returning false leaves the drag
				// unhandled.
				if (scale <= 1f) {
					return false;
				}
				Matrix m = new Matrix(getImageMatrix());
				// GestureDetector reports the distance as the previous position minus the current
				// one, so it is negated to make the image follow the finger.
				m.postTranslate(-dx, -dy);
				setImageMatrix(m);
				return true;
			}
		});
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		viewTapListener = listener;
	}

	private void zoom(float factor, float focusX, float focusY) {
		// The requested scale is clamped to the range 1 to MAX_SCALE. For example, scale 2 with
		// factor 3 gives 6, which is clamped to 4. Reaching 1 resets instead of applying a matrix.
		float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
		if (newScale == 1f) {
			resetZoom();
			return;
		}
		// The matrix is copied while the base scale type still governs it, so zooming starts from
		// the picture as currently fitted.
		Matrix m = new Matrix(getImageMatrix());
		if (getScaleType() != ScaleType.MATRIX) {
			// super is called because the override would reset baseScaleType and scale.
			super.setScaleType(ScaleType.MATRIX);
		}
		// Only the ratio is applied because the matrix already holds the old zoom. Going from 2 to
		// 4 posts a scale of 2 around the focus point.
		m.postScale(newScale / scale, newScale / scale, focusX, focusY);
		setImageMatrix(m);
		scale = newScale;
	}

	private void resetZoom() {
		scale = 1f;
		super.setScaleType(baseScaleType);
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		baseScaleType = scaleType;
		scale = 1f;
		super.setScaleType(scaleType);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// A new image would otherwise inherit the previous image's zoom matrix.
		if (scale > 1f) {
			resetZoom();
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		if (scale > 1f) {
			resetZoom();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// 放大时拖动图片，不让外层（如 ViewPager）翻页
		if (getParent() != null) {
			// While zoomed, the parent, such as a ViewPager, is told not to steal the drag. At
			// scale 1 the parent may intercept again.
			getParent().requestDisallowInterceptTouchEvent(scale > 1f);
		}
		// The view always consumes the event so that it keeps receiving the rest of the gesture.
		return true;
	}
}
