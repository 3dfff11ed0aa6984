// Stand-in for Qiniu Pili streaming's shrunk i (served by no registry): gets the stream's status.
package com.qiniu.pili.droid.streaming;

public interface i {
    void a(l.g status);
}
