package net.torritra.qupai.sdk.view;

import android.view.View;

public interface ScrollCallBacks {

    interface OnScrollCallBack {
        /**
         * Passes the view's new bounds in pixels, in left, top, right, bottom order.
         */
        default void onLayout(View v, int left, int top, int right, int bottom) {
        }

        void onScroll(float distanceX, float distanceY);

        void onScrollEnd();
    }

}
