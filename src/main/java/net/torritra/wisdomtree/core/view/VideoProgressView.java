package net.torritra.wisdomtree.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import net.torritra.wisdomtree.core.R;

/**
 * Bar that fills from the left in proportion to progress, where 100 means full.
 */
public class VideoProgressView extends View {

    private Paint progressPaint;
    private Paint whitePaint;
    private Paint darkBluePaint;
    private Paint redPaint;

    private Paint greenPaint;
    private Paint lightBluePaint;

    private boolean detached;
    private boolean animating;

    private double progress;

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
        // Reaching 100 or more stops the animation flag and marks the view detached; values below
        // 100 clear detached again.
        if(progress>=100){
            this.stopAnimation();
            this.detached=true;
        }else{
            this.detached=false;
        }

        this.invalidate();
    }


    public VideoProgressView(Context context) {
        super(context);
        this.initPaints();
    }

    public VideoProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initPaints();
    }

    private void initPaints() {
        this.progressPaint = new Paint();
        this.whitePaint = new Paint();
        this.darkBluePaint = new Paint();
        this.redPaint = new Paint();

        this.greenPaint = new Paint();
        this.lightBluePaint = new Paint();

        this.setBackgroundColor(this.getResources().getColor(R.color.color_333333));

        this.progressPaint.setColor(this.getResources().getColor(R.color.color_28d19d));
        this.progressPaint.setStyle(Paint.Style.FILL);

        this.whitePaint.setColor(this.getResources().getColor(R.color.white));
        this.whitePaint.setStyle(Paint.Style.FILL);

        this.darkBluePaint.setColor(this.getResources().getColor(R.color.color_235386));
        this.darkBluePaint.setStyle(Paint.Style.FILL);

        this.redPaint.setColor(this.getResources().getColor(R.color.color_ff6666));
        this.redPaint.setStyle(Paint.Style.FILL);

        this.greenPaint.setColor(this.getResources().getColor(R.color.color_28d19d));
        this.greenPaint.setStyle(Paint.Style.FILL);

        this.lightBluePaint.setColor(this.getResources().getColor(R.color.color_3399ff));
        this.lightBluePaint.setStyle(Paint.Style.FILL);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getMeasuredWidth();
        int bgHeight = this.getMeasuredHeight();


        // The fill width is progress percent of the width, for example 40 of 500px draws 200px.
        // Values over 100 give a rect wider than the view.
        canvas.drawRect(0,0, (int) (this.progress * width / 100), bgHeight, this.progressPaint);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.detached = true;
    }


    public void stopAnimation() {
        this.animating = false;
    }
}
