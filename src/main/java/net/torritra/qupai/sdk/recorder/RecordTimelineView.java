/*
 * Custom view for recording progress. The finished clip lengths in clips and the running duration
 * are scaled against maxDuration into bar widths, and each clip ends with a divider. The last clip
 * can be shown in the select color before it is deleted, and a min-duration marker is drawn until
 * the total reaches it. Callers drive it with setDuration while recording, addClip when a segment
 * ends, and selectLastClip followed by deleteLastClip to remove one.
 */
package net.torritra.qupai.sdk.recorder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 录制进度条：已录好的各段、正在录的一段、最短时长标记；选中的最后一段用红色标出，等待再次点删除。
 */
public class RecordTimelineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> clips = new ArrayList<Integer>();
    private int maxDuration;
    private int minDuration;
    private int duration;
    private boolean lastSelected;
    private int progressColor;
    private int selectColor;
    private int dividerColor;
    private int backgroundColor;

    public RecordTimelineView(Context context) {
        super(context);
    }

    public RecordTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 四个颜色资源 id：进度、选中待删除、分段线、底色 */
    public void setColor(int progressColor, int selectColor, int dividerColor, int backgroundColor) {
        // The arguments are resource ids resolved once here; until this runs every color is 0,
        // which is transparent, so nothing visible is drawn.
        this.progressColor = getResources().getColor(progressColor);
        this.selectColor = getResources().getColor(selectColor);
        this.dividerColor = getResources().getColor(dividerColor);
        this.backgroundColor = getResources().getColor(backgroundColor);
        invalidate();
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
        invalidate();
    }

    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
        invalidate();
    }

    /** 正在录的这一段的时长，毫秒 */
    public void setDuration(int duration) {
        this.duration = duration;
        // New recording progress cancels any pending delete selection.
        lastSelected = false;
        invalidate();
    }

    /** 正在录的一段录完，成为新的一段 */
    public void addClip() {
        // A zero-length segment is not added, so a tap that records nothing leaves no empty clip.
        if (duration > 0) {
            clips.add(duration);
        }
        duration = 0;
        invalidate();
    }

    public void selectLastClip() {
        lastSelected = !clips.isEmpty();
        invalidate();
    }

    public void deleteLastClip() {
        if (!clips.isEmpty()) {
            clips.remove(clips.size() - 1);
        }
        lastSelected = false;
        invalidate();
    }

    public void clear() {
        clips.clear();
        duration = 0;
        lastSelected = false;
        invalidate();
    }

    /** 已录总时长在进度条上的宽度，像素 */
    public float getTimeWidth() {
        return widthOf(totalDuration());
    }

    private int totalDuration() {
        int total = duration;
        for (int clip : clips) {
            total += clip;
        }
        return total;
    }

    private float widthOf(int time) {
        // The time is clamped to maxDuration, and the width is 0 when no maximum is set; for
        // example, a 1000 px view with max 360000 and 90000 ms gives 250 px.
        return maxDuration <= 0 ? 0 : (float) getWidth() * Math.min(time, maxDuration) / maxDuration;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an exact height the bar is 6 dp, for example 18 px at density 3.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : (int) (6 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = getHeight();
        paint.setColor(backgroundColor);
        canvas.drawRect(0, 0, getWidth(), h, paint);
        float x = 0;
        for (int i = 0; i < clips.size(); i++) {
            float w = widthOf(clips.get(i));
            paint.setColor(lastSelected && i == clips.size() - 1 ? selectColor : progressColor);
            canvas.drawRect(x, 0, x + w, h, paint);
            x += w;
            paint.setColor(dividerColor);
            // The 2 px divider is drawn inside the clip's right edge.
            canvas.drawRect(x - 2, 0, x, h, paint);
        }
        paint.setColor(progressColor);
        // The running segment starts where the last clip ends.
        canvas.drawRect(x, 0, x + widthOf(duration), h, paint);
        if (minDuration > 0 && totalDuration() < minDuration) {
            float m = widthOf(minDuration);
            paint.setColor(dividerColor);
            // The marker is 2 px wide and ends exactly at the minimum's position.
            canvas.drawRect(m - 2, 0, m, h, paint);
        }
    }
}
