/*
 * GL camera preview that turns touches into camera actions: a single tap is passed on for
 * focusing, and a pinch changes a zoom factor kept between 0 and 1. The PreviewListener also
 * carries camera switch, pause and beauty toggles for the settings popup to call. With no listener
 * set, gestures are still tracked but none is reported as handled.
 */
package net.torritra.wisdomtree.core.live.widget;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 相机预览画面：单击对焦，双指缩放变焦；设置弹窗的镜头切换、暂停、美颜也交给同一个监听
 */
public class CameraPreviewFrameView extends GLSurfaceView {

	public interface PreviewListener {
		boolean onSingleTapUp(MotionEvent e);

		/** factor 为 0 到 1 之间的变焦比例 */
		boolean onZoomChanged(float factor);

		void switchCameraDelayed();

		/** 返回切换后是否暂停 */
		boolean togglePause();

		/** 返回切换后是否开启美颜 */
		boolean toggleBeauty();
	}

	private PreviewListener listener;
	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleDetector;
	/**
	 * Current zoom, kept between 0 and 1 across pinches and never reset by this view.
	 */
	private float zoomFactor = 0f;

	public CameraPreviewFrameView(Context context) {
		this(context, null);
	}

	public CameraPreviewFrameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return listener != null && listener.onSingleTapUp(e);
			}
		});
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Adds the pinch step to the current zoom. For example, 0.5 with a scale factor of
				// 1.1 gives 0.6, and 0.8 gives 0.3; results are clamped to the range 0 to 1.
				zoomFactor = Math.max(0f, Math.min(1f, zoomFactor + detector.getScaleFactor() - 1f));
				return listener != null && listener.onZoomChanged(zoomFactor);
			}
		});
	}

	public void setListener(PreviewListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The tap detector sees every event first; the scale detector gets an event only when the
		// tap detector did not handle it.
		if (!gestureDetector.onTouchEvent(event)) {
			return scaleDetector.onTouchEvent(event);
		}
		return true;
	}
}
