// Stand-in for the Qupai live SDK's DQLiveFlagManager (served by no registry): the flags that are on, each
// running its controller's action as it goes on or off.
package com.duanqu.qupai.sdk.qupailiverecord.live;

public class DQLiveFlagManager {
    private int flags;
    private DQLiveFlagController controller;

    public void setFlagController(DQLiveFlagController controller) {
        this.controller = controller;
    }

    public boolean isContainFlag(int flag) {
        return (flags & flag) == flag;
    }

    public void addFlag(int flag) {
        flags |= flag;
        if (controller != null) {
            controller.run(flag, true);
        }
    }

    public void removeFlag(int flag) {
        flags &= ~flag;
        if (controller != null) {
            controller.run(flag, false);
        }
    }

    public void removeAllFlag() {
        for (int bit = 1; bit != 0 && flags != 0; bit <<= 1) {
            if ((flags & bit) != 0) {
                removeFlag(bit);
            }
        }
    }
}
