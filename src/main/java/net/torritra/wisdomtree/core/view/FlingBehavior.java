package net.torritra.wisdomtree.core.view;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class FlingBehavior extends AppBarLayout.Behavior{
    private boolean scrollingDown;

    public FlingBehavior() {

    }

    public FlingBehavior(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        // Makes the sign of the fling match the direction of the last nested pre-scroll, as
        // recorded in onNestedPreScroll.
        if (velocityY > 0 && !scrollingDown || velocityY < 0 && scrollingDown) {
            velocityY = velocityY * -1;
        }
        if(target instanceof RecyclerView && velocityY<0){
            final RecyclerView recyclerView=(RecyclerView)target;
            final View firstview=recyclerView.getChildAt(0);
            final int childAdapterPosition =recyclerView.getChildAdapterPosition(firstview);
            // On a downward fling, the fling counts as consumed only while the first visible
            // RecyclerView row is past adapter position 3.
            consumed=childAdapterPosition>3;

        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        scrollingDown = dy > 0;
    }
}
