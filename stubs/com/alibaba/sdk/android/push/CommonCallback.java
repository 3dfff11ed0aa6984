// Stand-in for Alibaba Cloud Push's CommonCallback (the SDK is served by no registry).
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
