// Stand-in for the Qupai live SDK's DQLiveFlagAction (served by no registry): what turning a flag on or off
// does.
package com.duanqu.qupai.sdk.qupailiverecord.live;

public interface DQLiveFlagAction {
    Object doAction(boolean enable);
}
