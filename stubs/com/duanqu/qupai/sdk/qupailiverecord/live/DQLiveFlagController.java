// Stand-in for the Qupai live SDK's DQLiveFlagController (served by no registry): the action of each flag.
package com.duanqu.qupai.sdk.qupailiverecord.live;

import android.util.SparseArray;

public class DQLiveFlagController {
    private final SparseArray<DQLiveFlagAction> actions = new SparseArray<DQLiveFlagAction>();

    public void put(int flag, DQLiveFlagAction action) {
        actions.put(flag, action);
    }

    public void clear() {
        actions.clear();
    }

    Object run(int flag, boolean enable) {
        DQLiveFlagAction action = actions.get(flag);
        return action == null ? null : action.doAction(enable);
    }
}
