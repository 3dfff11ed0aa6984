package net.torritra.wisdomtree.core.callback;

import net.torritra.wisdomtree.net.bean.InParkApplyResult;

/**
 * @desp 报名申请通知变更的点击事件
 */
public interface ParkApplyListener {

    /**去确认*/
    public void onApply(int position, InParkApplyResult.ParkApply parkApply);

    /**
     * Rejects the application at position, the counterpart of onApply.
     */
    public void onReject(int position,InParkApplyResult.ParkApply parkApply);

}
