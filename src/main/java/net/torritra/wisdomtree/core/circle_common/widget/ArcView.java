package net.torritra.wisdomtree.core.circle_common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import net.torritra.wisdomtree.core.R;

public class ArcView extends View
{
	private Paint paint;
	private int viewWidth,viewHeight,arcHeight,bgColor;

	public ArcView(Context ct){
		this(ct, null);
	}

	public ArcView(Context ct, AttributeSet as){
		this(ct, as, 0);
	}

	public ArcView(Context ct, AttributeSet as, int defStyle){
		super(ct, as, defStyle);
		TypedArray ta;
		ta = ct.obtainStyledAttributes(as, R.styleable.ArcView);
		arcHeight = ta.getDimensionPixelSize(R.styleable.ArcView_arcHeight, 0);
		bgColor = ta.getColor(R.styleable.ArcView_bgColor, Color.parseColor("#303F9F"));
		ta.recycle();
		paint = new Paint();
	}

	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(bgColor);
		paint.setAntiAlias(true);
		// Fills everything above the arc as a plain rectangle, then the curve below it bulges down
		// to the full height at the centre.
		canvas.drawRect(new Rect(0, 0, viewWidth, viewHeight-arcHeight), paint);
		Path path = new Path();
		path.moveTo(0, viewHeight - arcHeight);
		// The control point sits at the bottom centre, so the curve's lowest point is only halfway
		// between the rectangle edge and the bottom edge, e.g. arcHeight 40 gives a 20 px dip.
		path.quadTo(viewWidth / 2, viewHeight, viewWidth, viewHeight - arcHeight);
		canvas.drawPath(path, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// Only EXACTLY specs update the stored size, so under wrap_content or unspecified the view
		// keeps its last size, which starts at 0 by 0.
		if(widthMode == MeasureSpec.EXACTLY){
			viewWidth = widthSize;
		}
		if(heightMode == MeasureSpec.EXACTLY){
			viewHeight = heightSize;
		}
		setMeasuredDimension(viewWidth, viewHeight);
	}
}
