package net.torritra.qupai.sdk.cache.download;

import com.liulishuo.filedownloader.BaseDownloadTask;

/**
 * No-op base class. Subclasses override only the events they need. A percent value is 0 when the
 * total size is unknown (0).
 */
public class  DownloadCallback {

    public void onStart(int taskId,long soFarBytes,long totalBytes,int percent){

    }

    public void onProgress(int taskId,long soFarBytes,long totalBytes,int percent){

    }

    public void onPaused(int taskId,long soFarBytes,long totalBytes,int percent){

    }

    public void onCompleted(int taskId, String path){

    }

    public void onError(BaseDownloadTask task, Throwable e){

    }
}
