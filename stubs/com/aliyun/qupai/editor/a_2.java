// Stand-in for the Aliyun short-video SDK's shrunk thumbnail fetcher factory com.aliyun.qupai.editor.a_2
// (served by no registry): the same fetcher as AliyunThumbnailFetcherFactory.
package com.aliyun.qupai.editor;

public class a_2 {

    public static AliyunIThumbnailFetcher a() {
        return AliyunThumbnailFetcherFactory.createThumbnailFetcher();
    }
}
