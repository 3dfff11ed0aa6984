package net.torritra.wisdomtree.schoolmaster.workstate.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nineoldandroids.animation.TypeEvaluator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

import net.torritra.wisdomtree.core.R;

/**
 * 可拖动排序的GridView
 */

public class DragGridView extends GridView {

    //=================================================================================
    //                              初始化
    //=================================================================================
    // 点击和拖动的视图，通过它生成Drawable用于拖动时显示
    private View dragView;
    // 震动器
    private Vibrator vibrator;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * This throws ClassCastException if the adapter does not implement ItemMoveListener.
     */
    public ItemMoveListener getInterface() {
        return (ItemMoveListener)getAdapter();
    }

    private DragCallback dragCallback;

    /**
     * 拖动交换时由适配器移动数据：把from位置的项移到to位置
     */
    public interface ItemMoveListener {
        void swapItems(int from, int to);
    }

    /**
     * 拖动开始和结束（松手后落位动画结束）的回调
     */
    public interface DragCallback {
        void onDragStart(int position);

        void onDragEnd(int position);
    }

    public void setDragCallback(DragCallback dragCallback) {
        this.dragCallback = dragCallback;
    }

    //=================================================================================
    //                              触摸事件
    //=================================================================================
    // 事件的上次位置，用于拖动时计算滑动的偏移量
    private int downX = -1, downY = -1;
    // 标识是否已经进入拖动状态
    private boolean isDragging;
    // 记录拖动的起始位置
    private int dragStartPosition = AdapterView.INVALID_POSITION;
    // 记录交换前拖动项的当前位置
    private int currentPosition = AdapterView.INVALID_POSITION;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录事件起始位置
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging only begins through startDrag, typically from a long press. Before
                // that, moves go to the normal GridView handling.
                if (isDragging) {
                    // 如果是拖动时，计算移动的偏移量
                    int offsetX = x - downX;
                    int offsetY = y - downY;
                    // 更新事件的上次位置
                    downX = x;
                    downY = y;
                    // 移动已创建的拖动Drawable
                    dragBounds.offset(offsetX, offsetY);
                    dragDrawable.setBounds(dragBounds);
                    // 重绘GridView让Drawable生效
                    invalidate();
                    // 每次移动后检测是否需要交换拖动项
                    if (!swapping) swapItemsTo(x, y);
                    // 每次移动后检测是否需要自动滑动
                    autoScrollIfNeeded();
                    // 拖动时不再交给父类处理
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The drop animation reads dragBounds and dragView, which startDrag must have set.
                if (isDragging) {
                    // 拖动结束时视图调整
                    settleDrag();
                }
                break;
        }

        return super.onTouchEvent(ev);
    }

    // 开始拖动后跳过一次视图还原，避免重复操作
    private boolean skipNextReset;

    /**
     * The first drop notice after startDrag is skipped so the item that has just been hidden is
     * not shown again. Any swap clears the skip.
     */
    public void onItemDropped(int position) {
        if (skipNextReset) {
            // 跳过本次视图还原
            skipNextReset = false;
        } else {
            // 执行视图还原
            restoreDragView();
        }
    }

    // 拖动视图交换的过程中禁止再交换，防止误操作
    private boolean swapping;

    private void restoreDragView() {
        if (dragView != null) {
            // 恢复拖动项的视图
            dragView.findViewById(R.id.ll_main).setVisibility(View.VISIBLE);
        }
    }

    public void startDrag(int position) {
        if (position == AdapterView.INVALID_POSITION) return;

        //先恢复之前视图的状态
        restoreDragView();

        // 获取长按或拖动的视图
        dragView = getChildAt(position - getFirstVisiblePosition());
        if(dragView == null) return;

        // 进入拖动状态
        isDragging = true;
        // 跳过第一次的视图还原
        skipNextReset = true;

        // 记录拖动的起始位置和交换前当前位置
        dragStartPosition = position;
        currentPosition = position;

        // 震动60毫秒
        vibrator.vibrate(60);

        // 生成拖动视图并隐藏原拖动项视图
        dragDrawable = createDragDrawable(dragView);
        dragView.findViewById(R.id.ll_main).setVisibility(View.INVISIBLE);

        // 拖动开始回调
        if (dragCallback != null) {
            dragCallback.onDragStart(position);
        }
    }

    private void swapItemsTo(int x, int y) {
        // 获取指定坐标点的项目位置
        int position = pointToPosition(x, y);
        // 无效位置或当前位置均忽略
        if (position == AdapterView.INVALID_POSITION) return;
        // A move that stays over the item's own current slot does nothing.
        if (position == currentPosition) return;

        // 标记正在交换
        swapping = true;
        // 不再跳过视图还原
        skipNextReset = false;

        // 恢复上次拖动的视图
        restoreDragView();

        // 交换数据中的两项
        getInterface().swapItems(currentPosition, position);
        // 获取新的拖动视图并隐藏
        dragView = getChildAt(position - getFirstVisiblePosition());
        // This assumes the target position is visible, which holds because pointToPosition only
        // returns positions of items on screen.
        dragView.findViewById(R.id.ll_main).setVisibility(View.INVISIBLE);
        
        // 移动过渡动画
        animateShift(position);
    }

    /**
     * The items between the old and new slot have already been rebound to their new places by the
     * swap. Each one is animated from its previous cell back to zero translation, so it appears to
     * slide over.
     */
    private void animateShift(int position) {
        List<com.nineoldandroids.animation.Animator> animators = new ArrayList<>();
        if (position < currentPosition) {
            // 如果向前移动，则需要向后移动其他视图
            for (int i = position + 1; i <= currentPosition; i++) {
                View view = getChildAt(i - getFirstVisiblePosition());
                if (view == null) continue;
                // An item that now starts a row came from the end of the row above. For example,
                // with 4 columns it slides from 3 widths right and one row up.
                if (i % getNumColumns() == 0) {
                    animators.add(createShiftAnimation(view, view.getWidth() * (getNumColumns() - 1), 0, -view.getHeight(), 0));
                } else {
                    animators.add(createShiftAnimation(view, -view.getWidth(), 0, 0, 0));
                }
            }
        } else {
            // 如果向后移动，则需要向前移动其他视图
            for (int i = currentPosition; i < position; i++) {
                View view = getChildAt(i - getFirstVisiblePosition());
                if (view == null) continue;
                // An item that now ends a row came from the start of the row below, so it slides
                // in from the far left and one row down.
                if ((i + 1) % getNumColumns() == 0) {
                    animators.add(createShiftAnimation(view, -view.getWidth() * (getNumColumns() - 1), 0, view.getHeight(), 0));
                } else {
                    animators.add(createShiftAnimation(view, view.getWidth(), 0, 0, 0));
                }
            }
        }
        // 记录当前拖动项位置
        currentPosition = position;
        // 动画结束后解除交换锁定
        com.nineoldandroids.animation.AnimatorSet animatorSet = new com.nineoldandroids.animation.AnimatorSet();
        animatorSet.playTogether(animators);
        // The shift takes 300 ms; swapping stays locked until it ends.
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {

            }

            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
                swapping = false;
            }

            @Override
            public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {

            }
        });
        animatorSet.start();
    }

    private com.nineoldandroids.animation.Animator createShiftAnimation(View view, float fromX, float toX, float fromY, float toY) {
        com.nineoldandroids.animation.ObjectAnimator transX = com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "translationX", fromX, toX);
        com.nineoldandroids.animation.ObjectAnimator transY = com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "translationY", fromY, toY);
        com.nineoldandroids.animation.AnimatorSet animatorSet = new com.nineoldandroids.animation.AnimatorSet();
        animatorSet.playTogether(transX, transY);
        return animatorSet;
    }

    //=================================================================================
    //                              拖动处理
    //=================================================================================
    // 视图拖动时的Drawable
    private BitmapDrawable dragDrawable;
    // Drawable的移动范围
    private Rect dragBounds;

    private void settleDrag() {
        // The target is the current slot's view without the 20px enlargement, so the copy shrinks
        // back while it settles.
        dragBounds.set(dragView.getLeft(), dragView.getTop(), dragView.getRight(), dragView.getBottom());
        animateDragEnd();
    }

    /**
     * 当前子视图是否是点击事件
     * 在给子GridItem绑定Onclick方法时,因为有可能绑定在整个item上,所以需要禁止GridItem的响应
     * @return 既未拖动也未交换时为true
     */
    public boolean getIsClick(){
        return !(isDragging || swapping);
    }
    /**
     * 拖动结束时把拖动Drawable移回拖动项位置的动画
     */
    private void animateDragEnd() {
        TypeEvaluator<Rect> evaluator = new TypeEvaluator<Rect>() {
            @Override
            public Rect evaluate(float fraction, Rect start, Rect end) {
                return new Rect(interpolate(start.left, end.left, fraction), interpolate(start.top, end.top, fraction),
                        interpolate(start.right, end.right, fraction), interpolate(start.bottom, end.bottom, fraction));
            }

            public int interpolate(int start, int end, float fraction) {
                return (int)(start + fraction * (end - start));
            }
        };
        com.nineoldandroids.animation.ObjectAnimator animator = com.nineoldandroids.animation.ObjectAnimator.ofObject(dragDrawable, "bounds", evaluator, dragBounds);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
        animator.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {

            }

            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
                // The drag ends only after the settle animation finishes, so getIsClick stays
                // false until then.
                isDragging = false;

                if (currentPosition != dragStartPosition) {
                    // 如果交换前当前位置与拖动起始位置不同，则需要执行视图恢复
                    restoreDragView();

                    // 更新拖动的起始位置
                    dragStartPosition = currentPosition;
                }

                // 清空拖动Drawable
                dragDrawable = null;

                // 视图显示还原
                dragView.findViewById(R.id.ll_main).setVisibility(View.VISIBLE);

                // 拖动结束回调
                if (dragCallback != null) {
                    dragCallback.onDragEnd(currentPosition);
                }
            }

            @Override
            public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {

            }
        });
        animator.start();
    }

    private BitmapDrawable createDragDrawable(View view) {
        // 获取视图的位置和尺寸
        int left = view.getLeft();
        int top = view.getTop();
        int width = view.getWidth();
        int height = view.getHeight();

        Bitmap bitmap = captureViewBitmap(view);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        // The copy is enlarged by 20px on each side, so the picked-up item looks lifted.
        dragBounds = new Rect(left - 20, top - 20, left + width + 20, top + height + 20);
        drawable.setBounds(dragBounds);
        return drawable;
    }

    private Bitmap captureViewBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    //=================================================================================
    //                              自动滚动
    //=================================================================================
    private void autoScrollIfNeeded() {
        int scrollOffset = computeVerticalScrollOffset();
        int scrollHeight = getHeight();
        int scrollExtent = computeVerticalScrollExtent();
        int scrollRange = computeVerticalScrollRange();

        // Auto-scroll only starts when the copy touches an edge and there is content left to
        // scroll that way. Each move scrolls by 60px over zero milliseconds.
        if (dragBounds.top <= 0 && scrollOffset > 0) {
            // 拖动Drawable已到顶部
            smoothScrollBy(-60, 0);
        } else if (dragBounds.bottom >= scrollHeight && (scrollOffset + scrollExtent < scrollRange)) {
            // 拖动Drawable已到底部
            smoothScrollBy(60, 0);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // The copy is drawn after the children so it floats above them.
        if (dragDrawable != null) {
            dragDrawable.draw(canvas);
        }
    }

}
