// Stand-in for the Aliyun short-video SDK's AliyunIComposeCallBack (served by no registry): how
// writing the edited video goes.
package com.aliyun.qupai.editor;

public interface AliyunIComposeCallBack {
    void onComposeError(int errorCode);

    /** 0 to 100. */
    void onComposeProgress(int progress);

    void onComposeCompleted();
}
