package net.torritra.wisdomtree.net.bean;

import android.text.TextUtils;

/**
 * base菜单
 */
public class BaseMenuBean {
    public RedTagBean redDotData;

    /**
     * 是否显示红点
     *
     * @return 是否显示红点
     */
    public boolean isRedTag() {
        // No data, or a menuType of 1, hides the mark. dotType "1" shows it only for a positive
        // count. "2" and "3" show it when status is 1. Any other dotType hides it.
        boolean isRedTag;
        if (redDotData == null || redDotData.menuType == 1) {
            isRedTag = false;
        } else {
            //红点数量
            if (TextUtils.equals(redDotData.dotType, "1")) {
                isRedTag = redDotData.dotNum > 0;
            } else if (TextUtils.equals(redDotData.dotType, "2")) {
                //只显示红点
                isRedTag = redDotData.status == 1;
            } else if (TextUtils.equals(redDotData.dotType, "3")) {
                //只显示hot
                isRedTag = redDotData.status == 1;
            } else {
                isRedTag = false;
            }
        }
        return isRedTag;
    }

}
