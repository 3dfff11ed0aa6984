// Stand-in for Qiniu Pili streaming's shrunk o (served by no registry): gets the streaming manager's state.
package com.qiniu.pili.droid.streaming;

public interface o {
    void a(n state, Object extra);
}
