package net.torritra.wisdomtree.schoolmaster.workstate.ui;

import android.view.View;

import net.torritra.wisdomtree.core.utils.ScreenUtils;
import net.torritra.widget.DensityUtils;

/**
 * PopupWindow 位置计算工具
 */
public class PopupPositionHelper {

    /**
     * 计算弹窗位置
     *
     * @param anchorView    锚点 View
     * @param popupContent  弹窗内容 View
     * @return [x, y, popupDirection] direction: 1=向上, -1=向下
     */
    public static int[] calculatePopupLocation(View anchorView, View popupContent) {
        // Result layout: x, y, then direction, where 1 opens above the anchor and -1 below.
        int[] popupLocation = new int[3];
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        int anchorHeight = anchorView.getHeight();
        // 56dp is taken off the screen height, so space below is measured against a shorter screen
        // and the popup flips upward sooner.
        int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext())
                - DensityUtils.dpToPx(anchorView.getContext(), 56.0f);
        int screenWidth = ScreenUtils.getScreenWidth(anchorView.getContext());

        // Measuring with unspecified specs gives the content's natural size before it is shown.
        popupContent.measure(0, 0);
        int popupHeight = popupContent.getMeasuredHeight();
        int popupWidth = popupContent.getMeasuredWidth();

        // Example: screen 1800, anchor at 1500 with height 100, popup 300: 1800-1500-100=200 <
        // 300, so it opens above at y 1200.
        boolean isNotEnoughSpace = screenHeight - location[1] - anchorHeight < popupHeight;

        if (isNotEnoughSpace) {
            // Both directions right-align the popup to the screen edge.
            popupLocation[0] = screenWidth - popupWidth;
            popupLocation[1] = location[1] - popupHeight;
            popupLocation[2] = 1; // 向上
        } else {
            popupLocation[0] = screenWidth - popupWidth;
            popupLocation[1] = location[1] + anchorHeight;
            popupLocation[2] = -1; // 向下
        }

        return popupLocation;
    }
}
