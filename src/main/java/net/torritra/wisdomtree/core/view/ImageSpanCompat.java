package net.torritra.wisdomtree.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/*
 * ImageSpan that draws its drawable vertically centered on the text line.
 */
public class ImageSpanCompat extends ImageSpan {


	public ImageSpanCompat(Context context, int resourceId) {
		super(context, resourceId);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		Drawable b = getDrawable();
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// Centers the drawable on the text's vertical middle. With baseline y = 100, ascent = -30,
		// descent = 10 and bounds bottom = 20, the result is (110 + 70) / 2 - 10 = 80.
		int coorY = ((y + fm.descent + y + fm.ascent) / 2) - b.getBounds().bottom / 2;
		canvas.save();
		canvas.translate(x, coorY);
		b.draw(canvas);
		canvas.restore();
	}
}
