// Stand-in for the Aliyun short-video SDK's ShareableBitmap (served by no registry): a thumbnail the
// fetcher hands out.
package com.aliyun.common.media;

import android.graphics.Bitmap;

public class ShareableBitmap {
    private final Bitmap data;

    public ShareableBitmap(Bitmap data) {
        this.data = data;
    }

    public Bitmap getData() {
        return data;
    }
}
