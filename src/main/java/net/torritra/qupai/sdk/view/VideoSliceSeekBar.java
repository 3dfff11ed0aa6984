package net.torritra.qupai.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.duanqu.sdk.android.R;

/**
 * 视频裁剪滑竿
 */
public class VideoSliceSeekBar extends View {
    private static String TAG = "VideoSliceSeekBar";
    private ThumbSelect selectState;
    private int leftIconRes = R.drawable.icon_left_cut;
    private int rightIconRes = R.drawable.icon_right_cut;
    private int frameIconRes = R.drawable.icon_frame;
    private Bitmap leftBitmap, rightBitmap, frameBitmap;
    private int maskColor = Color.parseColor("#ffffff");
    private int leftX, rightX;
    private int minSliceWidth;
    private int downX;
    private int screenWidth;
    //边框的颜色
    private int borderColorRes = R.color.color_28d19d;
    // 绘制
    private Paint paint;
    private boolean hasLayouted;
    private int halfThumbWidth;
    private boolean valueChanged = false;
    private int progressMinDiff = 25; //最小得间隔进度
    private int lastX;
    private static int MIN_GAP = 20;    //当滑动快到极限值时，则置为极限值
    //是否已经右移过一次(首次加载时判断使用)
    private boolean hasRightProgress = false;
    private OnSliceChangeListener listener;
    private float leftProgress;
    private float rightProgress;
    private int maxRightX;
    private int progressHeight = 0;
    private int thumbPadding = 0;
    private float maxValue = 100;
    private boolean showFrame;
    private float frameProgress;
    private ThumbSelect initialSelect = ThumbSelect.SELECT_THUMB_NONE;


    public VideoSliceSeekBar(Context context) {
        super(context);
        paint = new Paint();
        initBitmaps(context);
    }

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        initBitmaps(context);
    }

    public VideoSliceSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        initBitmaps(context);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs only once. onWindowFocusChanged fires again on every focus change, and a second run
        // would reset both thumbs.
        if (!hasLayouted) {
            hasLayouted = true;
            initLayout();
        }
    }

    private void initBitmaps(Context context) {
        leftBitmap = BitmapFactory.decodeResource(getResources(), leftIconRes);
        rightBitmap = BitmapFactory.decodeResource(getResources(), rightIconRes);
        frameBitmap = BitmapFactory.decodeResource(getResources(), frameIconRes);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        // Both thumbs and the frame marker are scaled to a height of one eighth of the screen
        // width; the thumbs use the left bitmap's scale.
        int size = screenWidth / 8;
        float scaleWidth = ((float) size) / leftBitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);
        float scaleFrame = ((float) size) / frameBitmap.getHeight();
        Matrix matrixFrame = new Matrix();
        matrixFrame.postScale(scaleFrame, scaleFrame);
        leftBitmap = Bitmap.createBitmap(leftBitmap, 0, 0, leftBitmap.getWidth(), leftBitmap.getHeight(), matrix, false);
        rightBitmap = Bitmap.createBitmap(rightBitmap, 0, 0, rightBitmap.getWidth(), rightBitmap.getHeight(), matrix, false);
        frameBitmap = Bitmap.createBitmap(frameBitmap, 0, 0, frameBitmap.getWidth(), frameBitmap.getHeight(), matrixFrame, false);

        invalidate();
    }

    /**
     * 初始化布局
     */
    private void initLayout() {
        // Extra height above the track equal to the thumb bitmap height, so the thumbs drawn below
        // can cover the bottom part.
        int lp = leftBitmap.getHeight() + getHeight();
        //  上面多出来一部分高度出来遮挡底部的部分
        getLayoutParams().height = lp;
        halfThumbWidth = leftBitmap.getWidth() / 2;
        // Depends on getWidth(), which is why layout setup waits for the first window focus
        // instead of running in the constructor.
        minSliceWidth = toPixel(progressMinDiff) - thumbPadding * 2;
        selectState = ThumbSelect.SELECT_THUMB_NONE;
        // The left edge is set before the right one. setRightProgress checks against leftProgress,
        // which this call updates.
        setLeftProgress(0);
        setRightProgress(100);
        setThumbMaxSliceRightx(screenWidth);
        invalidate();
    }

    /**
     * 注册监听器
     *
     * @param listener
     */
    public void setSeekBarChangeListener(OnSliceChangeListener listener) {
        this.listener = listener;
    }

    public void setFrameProgress(float frameProgress) {
        this.frameProgress = frameProgress;
        invalidate();
    }

    /**
     * Keeps the selection at least minSliceWidth wide and inside the track. Returns true when a
     * pixel limit was hit, so the caller keeps the old downX and a relative drag does not build up
     * past the limit.
     */
    private boolean clampThumbs(int x) {
        // Only fires while the thumb is still pushing inward (right thumb moving left, left thumb
        // moving right); dragging outward from the minimum width is left alone.
        if (rightX - leftX <= minSliceWidth
                && selectState == ThumbSelect.SELECT_THUMB_MORE_RIGHT && x <= lastX
                || rightX - leftX <= minSliceWidth
                && selectState == ThumbSelect.SELECT_THUMB_MORE_LEFT && x >= lastX
                || rightX - leftX <= minSliceWidth && selectState == ThumbSelect.SELECT_THUMB_RIGHT && x <= lastX
                || rightX - leftX <= minSliceWidth && selectState == ThumbSelect.SELECT_THUMB_LEFT && x >= lastX) {

            if (selectState == ThumbSelect.SELECT_THUMB_RIGHT || selectState == ThumbSelect.SELECT_THUMB_MORE_RIGHT) {
                rightX = leftX + minSliceWidth;
            } else if (selectState == ThumbSelect.SELECT_THUMB_LEFT || selectState == ThumbSelect.SELECT_THUMB_MORE_LEFT) {
                leftX = rightX - minSliceWidth;
            }
            return true;
        }

        //这里是在选择右边滑块后,当滑动距离超过视频最大值时，以控制在最大力度
        if (x > maxRightX && (selectState == ThumbSelect.SELECT_THUMB_RIGHT
                || selectState == ThumbSelect.SELECT_THUMB_MORE_RIGHT)) {
            rightX = maxRightX;
            return true;
        }
        // Snaps the right thumb to the end of the track once it is within MIN_GAP pixels of it, so
        // the end value can be reached exactly.
        if (rightX >= getWidth() - halfThumbWidth * 2 - MIN_GAP) {
            rightX = getWidth() - halfThumbWidth * 2;
        }
        // Snaps the left thumb to 0 when it is within MIN_GAP pixels of the start.
        if (leftX < MIN_GAP) {
            leftX = 0;
        }
        return false;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int l = leftX;
        int r = rightX;

        //画边框
        paint.setColor(getResources().getColor(borderColorRes));
        //  画上矩形
        canvas.drawRect(l + 4, 0, leftBitmap.getWidth() + r, 4, paint);
        //  画下矩形
        canvas.drawRect(l + 4, leftBitmap.getHeight() - 4, leftBitmap.getWidth() + r,
                leftBitmap.getHeight(), paint);
        //  画左边矩形
        canvas.drawRect(l + 4, 0, l + 8,
                leftBitmap.getHeight() - 4, paint);
        canvas.drawRect(leftBitmap.getWidth() + r - 8, 0, leftBitmap.getWidth() + r - 4,
                leftBitmap.getHeight() - 4, paint);
        // 画两侧遮罩
        paint.setColor(maskColor);
        // 0xe5 is about 90% opacity for the mask outside the selection.
        paint.setAlpha(0xe5);
        canvas.drawRect(0, 0, l + 4, getHeight(), paint);
        canvas.drawRect(rightBitmap.getWidth() + r - 4, 0, getWidth(), getHeight(),
                paint);

        // 画左右箭头
        canvas.drawBitmap(leftBitmap, l + 4, leftBitmap.getHeight(), paint);
        canvas.drawBitmap(rightBitmap, r - 4, rightBitmap.getHeight(), paint);
        if (showFrame) {
            // Maps frameProgress (0..1) across the track, centred on the marker's middle. A marker
            // past the right thumb is pushed beyond it.
            float frameStart = frameProgress * (getWidth() - halfThumbWidth * 2
                    + rightBitmap.getWidth()) - frameBitmap.getWidth() / 2;
            if (frameStart > halfThumbWidth * 2 + r) {
                frameStart = halfThumbWidth * 2 + r + rightBitmap.getWidth();
            }
            canvas.drawBitmap(frameBitmap, frameStart, 0, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While blocked, touches are consumed but ignored, so the thumbs stay put and no callbacks
        // fire.
        if (sliceBlocked) {
            return true;
        }
        int x = (int) event.getX(); //获取触摸事件X的积坐标
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch up to 50 px past the left thumb's width picks the left thumb and is
                // tested first, so the left thumb wins when the two zones overlap. A touch left of
                // leftX picks the relative-drag mode.
                if (x <= leftX + halfThumbWidth * 2 + 50) {
                    if (x >= leftX) {
                        selectState = ThumbSelect.SELECT_THUMB_LEFT;
                    } else {
                        selectState = ThumbSelect.SELECT_THUMB_MORE_LEFT;
                    }
                } else if (x >= rightX - halfThumbWidth * 2 - 50) {
                    if (x <= rightX) {
                        selectState = ThumbSelect.SELECT_THUMB_RIGHT;
                    } else {
                        selectState = ThumbSelect.SELECT_THUMB_MORE_RIGHT;
                    }
                }
                lastX = x;
                downX = x;
                if (listener != null) {
                    listener.onSliceStart();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastX = x;
                clampThumbs(x);
                //当up时没有相应位置需要初始化

                selectState = ThumbSelect.SELECT_THUMB_NONE;
                if (listener != null) {
                    listener.onSliceEnd();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (selectState == ThumbSelect.SELECT_THUMB_LEFT) {
                    leftX = x;
                } else if (selectState == ThumbSelect.SELECT_THUMB_RIGHT) {
                    rightX = x;
                } else if (selectState == ThumbSelect.SELECT_THUMB_MORE_RIGHT) {
                    // Relative drag: the thumb moves by the finger's motion since downX rather
                    // than jumping to the touch point.
                    rightX = x - downX + rightX;
                } else if (selectState == ThumbSelect.SELECT_THUMB_MORE_LEFT) {
                    leftX = x - downX + leftX;
                }

                // downX moves forward only when nothing was clamped, so after a clamp the next
                // move is measured from the last free position.
                if (!clampThumbs(x)) {
                    downX = x;
                }
                break;
        }
        // lastX is set to x on down and up, so those events never notify here; only moves notify,
        // because lastX is not updated on move.
        if (x != lastX) {
            valueChanged = true;
            notifyListener();
        }
        return true;
    }

    /**
     * Clamps both thumbs to [thumbPadding, width - thumbPadding], then reports to the listener.
     * seek is 0 for the left thumb, 1 for the right and 2 when none is selected.
     */
    private void notifyListener() {
        if (leftX < thumbPadding) {
            leftX = thumbPadding;
        }
        if (rightX < thumbPadding) {
            rightX = thumbPadding;
        }
        if (leftX > getWidth() - thumbPadding) {
            leftX = getWidth() - thumbPadding;
        }
        if (rightX > getWidth() - thumbPadding) {
            rightX = getWidth() - thumbPadding;
        }
        invalidate();      //通知绘制
        updateProgress();
        if (listener != null) {
            if (valueChanged) {
                // 0: 左侧, 1: 右侧, 2: 其他
                if (selectState == ThumbSelect.SELECT_THUMB_LEFT || selectState == ThumbSelect.SELECT_THUMB_MORE_LEFT) {
                    listener.onSliceChanged(leftProgress, rightProgress, 0);
                } else if (selectState == ThumbSelect.SELECT_THUMB_RIGHT || selectState == ThumbSelect.SELECT_THUMB_MORE_RIGHT) {
                    listener.onSliceChanged(leftProgress, rightProgress, 1);
                } else {
                    listener.onSliceChanged(leftProgress, rightProgress, 2);
                }

            }
        }
        valueChanged = false;
    }

    /**
     * 更新progress
     */
    private void updateProgress() {
        // Before layout the width is 0; skipping here avoids a division by a non-positive track
        // width.
        if (getWidth() != 0) {
            // Converts pixels to progress over the track width less one thumb width. For example,
            // with a width of 1080 and halfThumbWidth 60 the track is 960, so leftX 480 gives 50
            // when maxValue is 100.
            leftProgress = (maxValue * leftX / (getWidth() - halfThumbWidth * 2));
            rightProgress = (maxValue * rightX / (getWidth() - halfThumbWidth * 2));
        }
    }

    /**
     * Inverse of updateProgress. With the same 960 px track and maxValue 100, a progress of 25
     * gives 240 px. It returns 0 while the view has no width.
     */
    private int toPixel(int progress) {
        return (int) ((getWidth() - halfThumbWidth * 2) / maxValue
                * progress);
    }

    /**
     * 设置左侧进度
     *
     * @param progress
     */
    public void setLeftProgress(int progress) {
        // Compares against rightProgress, which notifyListener refreshes.
        if (progress <= rightProgress - progressMinDiff) {
            leftX = toPixel(progress);
        }
        notifyListener();
    }

    /**
     * 设置右侧进度
     *
     * @param progress
     */
    public void setRightProgress(int progress) {
        if (progress >= leftProgress + progressMinDiff) {
            rightX = toPixel(progress);
            if (!hasRightProgress) {
                hasRightProgress = true;
            }
        }
        notifyListener();
    }

    /**
     * 获取左侧进度
     *
     * @return 左侧进度
     */
    public float getLeftProgress() {
        return leftProgress;
    }

    /**
     * 获取右侧进度
     *
     * @return 右侧进度
     */
    public float getRightProgress() {
        return rightProgress;
    }

    public void setProgress(int min, int max) {
        if (max - min >= progressMinDiff) {
            leftX = toPixel(min);
            rightX = toPixel(max);
        }
        notifyListener();
    }

    private boolean sliceBlocked;

    public void setSliceBlocked(boolean blocked) {
        sliceBlocked = blocked;
        invalidate();
    }

    /**
     * 设置最大的进度
     *
     * @param maxValue
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * 设置滑动的最小间隔
     *
     * @param progressMinDiff
     */
    public void setProgressMinDiff(int progressMinDiff) {
        this.progressMinDiff = progressMinDiff;
        // Unlike initLayout, this does not subtract thumbPadding. It should also be called after
        // layout, because toPixel returns 0 before then.
        minSliceWidth = toPixel(progressMinDiff);
    }

    /**
     * 设置滑动进度条的高度
     */
    public void setProgressHeight(int progressHeight) {
        this.progressHeight /= 2;
        invalidate();
    }

    /**
     * Replacing the thumb bitmap reruns the layout, which resets both thumbs to 0 and 100.
     */
    public void setThumbSlice(Bitmap bitmap) {
        this.leftBitmap = bitmap;
        initLayout();
    }

    /**
     * 设置最左侧和右侧空余边距
     *
     * @param thumbPadding
     */
    public void setThumbPadding(int thumbPadding) {
        this.thumbPadding = thumbPadding;
        invalidate();
    }

    public void setThumbMaxSliceRightx(int rightx) {
        this.maxRightX = rightx;
    }

    /**
     * 设置SeekBar的移动监听
     *
     */
    public interface OnSliceChangeListener {

        /**
         * 开始移动事件
         */
        void onSliceStart();

        /**
         * 正在移动事件
         *
         * @param leftProgress  左侧进度
         * @param rightProgress 右侧进度
         * @param seek          0: 左侧, 1: 右侧, 2: 其他
         */
        void onSliceChanged(float leftProgress, float rightProgress, int seek);

        /**
         * 停止移动事件
         */
        void onSliceEnd();
    }

    enum ThumbSelect {SELECT_THUMB_NONE, //初始没选择类型
        SELECT_THUMB_LEFT,        //左边
        SELECT_THUMB_MORE_LEFT,  //选择更过左边边
        SELECT_THUMB_RIGHT,      //右边
        SELECT_THUMB_MORE_RIGHT; //更多右边部分
    }

}
