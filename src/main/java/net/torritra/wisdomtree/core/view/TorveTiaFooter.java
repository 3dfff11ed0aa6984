package net.torritra.wisdomtree.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import net.torritra.wisdomtree.core.R;

/**
 * Load-more footer for SmartRefreshLayout. Once setNoMoreData(true) is set, state changes and
 * finish calls leave the "nothing more" text as it is.
 */
public class TorveTiaFooter extends LinearLayout implements RefreshFooter {
    private Context context;
    protected int finishDelay = 500;//延迟500毫秒隐藏
    protected boolean noMoreData = false;

    //layout
    private View footerView;
    private TextView hintTextView;
    private ProgressBar progressBar;
    private int measuredHeight;

    public TorveTiaFooter(Context context) {
        this(context, null);
        this.context = context;
    }

    public TorveTiaFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public TorveTiaFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflated with a null parent, so any root layout params in the XML are dropped and
        // measureView falls back to MATCH_PARENT by WRAP_CONTENT.
        footerView = LayoutInflater.from(context).inflate(R.layout.torvetia_footer_view, null);
        hintTextView = (TextView) footerView.findViewById(R.id.footer_hint_textview);
        progressBar = (ProgressBar) footerView.findViewById(R.id.footer_progressbar);
        // Measured before it is attached so its natural height can become the fixed height used in
        // addView.
        measureView(footerView);
        measuredHeight = footerView.getMeasuredHeight();
        LinearLayout.LayoutParams footerContentViewLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, measuredHeight);
        addView(footerView, footerContentViewLayoutParams);

    }

    /**
     * 测量footer视图的高度
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // With a zero parent size, MATCH_PARENT or WRAP_CONTENT widths give a spec of size 0; only
        // a positive fixed width is used as given.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A positive layout height is forced exactly; otherwise the height is UNSPECIFIED, so the
        // view takes its full content height.
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Text and progress bar only change when the flag actually flips. It always returns true.
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            if (noMoreData) {
                hintTextView.setText(context.getString(com.scwang.smart.refresh.footer.classics.R.string.srl_footer_nothing));
                progressBar.setVisibility(View.GONE);
            } else {
                hintTextView.setText(context.getString(com.scwang.smart.refresh.footer.classics.R.string.srl_footer_pulling));
                progressBar.setVisibility(View.VISIBLE);
            }
        }
        return true;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // While no more data is flagged, the "nothing" text must survive every state change.
        if (noMoreData) return;
        switch (newState) {
            // No break here: None falls through to PullUpToLoad, so the finish text is overwritten
            // by the pull hint at once.
            case None:
                hintTextView.setText(R.string.srl_footer_finish);
                progressBar.setVisibility(View.GONE);
                // 继续显示上拉提示
            case PullUpToLoad:
                hintTextView.setText(R.string.srl_footer_pulling);
                progressBar.setVisibility(View.GONE);
                break;
            case Loading:
            case LoadReleased:
                hintTextView.setText(R.string.srl_footer_loading);
                progressBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Returning 0 lets the footer go back with no delay; otherwise the finish or failed text
        // stays visible for finishDelay ms.
        if (noMoreData) return 0;//已设置没有更多数据时直接返回0
        hintTextView.setText(success ? R.string.srl_footer_finish : R.string.srl_footer_failed);
        progressBar.setVisibility(View.GONE);
        return finishDelay;//延迟500毫秒之后再弹回
    }
}
