package net.torritra.wisdomtree.core.barcode.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.torritra.widget.DensityUtils;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.barcode.camera.CameraManager;

/**
 * Dims the camera preview outside the framing rectangle, animates a scan line and draws candidate
 * points; redraws itself about every 10 ms while no result bitmap is set.
 */
public final class ViewfinderView extends View
{

    /**
     * Static, so every new instance overwrites these in its constructor; all live instances share
     * the last values set.
     */
    private static int lineInset;
    private static int lineThickness;

    private Paint paint;
    private Bitmap resultBitmap;
    private final int maskColor;
    private final int transparentColor;
    private final int pointColor;
    private final Context context;
    private int cornerOffset;
    private CameraManager cameraManager;
    private volatile List<ResultPoint> possiblePoints;
    private List<ResultPoint> lastPossiblePoints;
    private int scanLineY;
    private int scanLineBottom;
    /**
     * While true, the scan line range has not yet been taken from a framing rectangle.
     */
    boolean firstDraw = true;

    public ViewfinderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        cornerOffset = DensityUtils.dp2px(context, 0.0F);
        lineInset = DensityUtils.dp2px(context, 20.0F);
        lineThickness = DensityUtils.dp2px(context, 3.0F);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Resources resources = getResources();
        transparentColor = resources.getColor(R.color.color_00000000);
        maskColor = resources.getColor(R.color.color_7f000000);
        pointColor = resources.getColor(R.color.color_ffbe16);
        possiblePoints = new ArrayList<ResultPoint>(5);
        lastPossiblePoints = null;
    }

    /**
     * 设置扫描控制器
     */
    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until a camera manager is set and it returns a framing rectangle.
        if (cameraManager != null) {
            Rect frame = cameraManager.getFramingRect();
            if (frame == null) {
                return;
            }
            // 绘制灰色透明区域
            drawMaskAndHint(canvas, frame);
            if (resultBitmap != null) {
                // 绘制二维码扫描结果
                paint.setAlpha(160);
                // Alpha 160 lets the mask and preview show through the frozen result image.
                canvas.drawBitmap(resultBitmap, null, frame, paint);
            } else {
                // 绘制扫描框
                drawCorners(canvas, frame);
                // 绘制扫描线
                drawScanLine(canvas, frame);
                // Swaps in a fresh list so points added during this draw land in the next frame;
                // this frame's points are kept one more frame as smaller, half-faded dots.
                List<ResultPoint> currentPossible = possiblePoints;
                Collection<ResultPoint> currentLast = this.lastPossiblePoints;
                synchronized (currentPossible) {
                    if (currentPossible.isEmpty()) {
                        this.lastPossiblePoints = null;
                    } else {
                        this.possiblePoints = new ArrayList<ResultPoint>(5);
                        this.lastPossiblePoints = currentPossible;
                        paint.setAlpha(255);
                        paint.setColor(pointColor);
                        for (ResultPoint point : currentPossible) {
                            // Point coordinates are taken as relative to the frame, so they are offset
                            // by its top-left corner.
                            canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
                        }
                    }
                }
                if (currentLast != null) {
                    paint.setAlpha(127);
                    paint.setColor(pointColor);
                    synchronized (currentLast) {
                        for (ResultPoint point : currentLast) {
                            canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3.0f, paint);
                        }
                    }
                }
                // 刷新
                postInvalidateDelayed(10L, frame.left, frame.top, frame.right, frame.bottom);
            }
        }
    }

    /**
     * Moves the line 10 px per draw and wraps to the top, so at the 10 ms refresh a 300 px frame
     * takes about 30 draws per sweep.
     */
    private void drawScanLine(Canvas canvas, Rect frame) {
        if (firstDraw) {
            firstDraw = false;
            scanLineY = frame.top;
            // The bottom is kept from the first frame, so a later change of frame height does not
            // move the wrap point.
            scanLineBottom = frame.bottom;
        }
        int bottom = scanLineBottom;
        // 初始扫描位置
        int lineY = scanLineY;
        lineY += 10;
        if (lineY >= bottom) {
            lineY = frame.top;
        }
        scanLineY = lineY;
        Rect rect = new Rect();
        rect.left = frame.left + lineInset;
        rect.right = frame.right - lineInset;
        // The image spans from lineInset above the line to lineThickness below it, e.g. 20 dp
        // above and 3 dp below.
        rect.top = lineY - lineInset;
        rect.bottom = lineY + lineThickness;
        canvas.drawBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.scan_green)).getBitmap(), null, rect, paint);
    }

    private void drawMaskAndHint(Canvas canvas, Rect frame) {
        int cw = canvas.getWidth();
        int ch = canvas.getHeight();
        paint.setColor(maskColor);
        canvas.drawRect(0, 0, cw, frame.top, paint);
        // Side and bottom strips start at right + 1 and bottom + 1 so the frame's own edge pixels
        // stay unmasked.
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, cw, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, cw, ch, paint);
        Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hintPaint.setColor(Color.WHITE);
        hintPaint.setTextSize(DensityUtils.dp2px(context, 14.0F));
        // The hint is drawn 14 dp above the frame, so it needs room above frame.top to be visible.
        canvas.drawText("把二维码放入框中，即可自动扫描", frame.left + DensityUtils.dp2px(context, 7.0F), frame.top - DensityUtils.dp2px(context, 14.0F), hintPaint);
    }

    /**
     * Decodes the four corner images on every draw and recycles them straight after; the bottom
     * ones are shifted down 2 px.
     */
    private void drawCorners(Canvas canvas, Rect frame) {
        paint.setColor(Color.WHITE);
        paint.setAlpha(255);
        Resources r = this.getResources();
        Bitmap ltCornerBit = BitmapFactory.decodeResource(r, R.drawable.scan_corner_top_left);
        Bitmap rtCornerBit = BitmapFactory.decodeResource(r, R.drawable.scan_corner_top_right);
        Bitmap lbCornerBit = BitmapFactory.decodeResource(r, R.drawable.scan_corner_bottom_left);
        Bitmap rbCornerBit = BitmapFactory.decodeResource(r, R.drawable.scan_corner_bottom_right);
        canvas.drawBitmap(ltCornerBit, frame.left + cornerOffset, frame.top + cornerOffset, paint);
        canvas.drawBitmap(rtCornerBit, frame.right - cornerOffset - rtCornerBit.getWidth(), frame.top + cornerOffset, paint);
        canvas.drawBitmap(lbCornerBit, frame.left + cornerOffset, frame.bottom - cornerOffset - lbCornerBit.getHeight() + 2, paint);
        canvas.drawBitmap(rbCornerBit, frame.right - cornerOffset - rbCornerBit.getWidth(), frame.bottom - cornerOffset - rbCornerBit.getHeight() + 2, paint);
        ltCornerBit.recycle();
        rtCornerBit.recycle();
        lbCornerBit.recycle();
        rbCornerBit.recycle();
    }

    /**
     * Clears the field before recycling so onDraw never draws a recycled bitmap, then resumes the
     * scan animation.
     */
    public void clearResultBitmap() {
        Bitmap resultBit = resultBitmap;
        resultBitmap = null;
        if (resultBit != null) {
            resultBit.recycle();
        }
        invalidate();
    }

    /**
     * While set, onDraw shows this bitmap instead of the scan animation and stops scheduling
     * redraws.
     */
    public void setResultBitmap(Bitmap resultBitmap) {
        this.resultBitmap = resultBitmap;
        invalidate();
    }

    /**
     * Keeps the list bounded: above 20 points, all but the newest 10 are dropped, e.g. 21 points
     * become 10.
     */
    public void addPossiblePoint(ResultPoint point) {
        List<ResultPoint> points = this.possiblePoints;
        // Locks the list taken at entry; onDraw may have swapped in a new list, in which case this
        // point goes to the old one.
        synchronized (points) {
            points.add(point);
            int size = points.size();
            if (size > 20) {
                points.subList(0, size - 10).clear();
            }
        }
    }

}
