package net.torritra.wisdomtree.core.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Image span drawn vertically centred on the text line instead of on the baseline.
 */
public class CenteredImageSpan extends ImageSpan  {

	public CenteredImageSpan(Drawable b) {
		super(b);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, FontMetricsInt fm) {
		Drawable d = getDrawable();
		Rect rect = d.getBounds();
		if (fm != null) {
			FontMetricsInt fmPaint = paint.getFontMetricsInt();
			int fontHeight = fmPaint.bottom - fmPaint.top;
			int drHeight = rect.bottom - rect.top;
			// Line metrics are set around the drawable's centre, shifted a quarter of the font
			// height, so the line is tall enough for the image.
			int centerY = fontHeight / 4 + drHeight / 2;
			fm.ascent = -centerY;
			fm.top = -centerY;
			fm.bottom = drHeight / 2 - fontHeight / 4;
			fm.descent = drHeight / 2 - fontHeight / 4;

		}
		// The width taken is the drawable's right bound, so its bounds must be set before it is
		// used.
		return rect.right;
	}
	
	@Override
	public void draw(Canvas canvas, CharSequence text, int start,
			int end, float x, int top, int y, int bottom, Paint paint) {
		Drawable b = getDrawable();
		FontMetricsInt fmPaint = paint.getFontMetricsInt();
        int descentSum = fmPaint.descent + y + y;
        // The image is centred on the midpoint between y+ascent and y+descent, e.g. y 100, ascent
        // -30, descent 10 gives middle 90, so a 40 px image starts at 70.
        int transY = (fmPaint.ascent + descentSum) / 2 - (b.getBounds().bottom / 2);
		canvas.save();
		canvas.translate(x, transY);
		b.draw(canvas);
		canvas.restore();
	}
	
}
