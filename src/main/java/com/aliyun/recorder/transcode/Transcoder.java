package com.aliyun.recorder.transcode;

import android.os.Handler;
import android.os.Looper;

import com.codec.CodecConstants;
import com.aliyun.common.utils.FileUtils;
import com.duanqu.transcode.NativeTranscode;

import java.util.concurrent.CountDownLatch;

public class Transcoder{

    NativeTranscode transcoder;
    CountDownLatch doneLatch;
    boolean failed;
    private String tempDir = FileUtils.getTempDirectoryPath();

    public Transcoder(){
        transcoder = new NativeTranscode();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    Handler mainHandler;
    /**
     * Must not run on the main thread: the latch is counted down by a task posted to the main
     * looper, so waiting there would never return. Times are scaled by 1000, so start 2 becomes
     * 2000. Returns false when the callback reports an error.
     */
    public boolean transcode(String srcFile, String out, long start, long end){
        doneLatch = new CountDownLatch(1);
        failed = false;
        transcoder.setExtraParam(CodecConstants.CodecKeys.AudioCodecIdKey.getKey(), CodecConstants.CodecType.HardwareAAC.getValue());
        transcoder.setElementParam(srcFile, start * 1000, (start + end) * 1000, 0, 0, 0, 0, 0, 0);
        transcoder.init(0, 1, 0, 0, out, tempDir);
        transcoder.setCallback(new TranscodeListener(this));
        // A negative start result returns false without waiting.
        if (transcoder.start() < 0){
            return false;
        }
        // Blocks until the callback reports exit or error.
        try {
            doneLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return !failed;
    }

    public void release(){
        transcoder.dispose();
    }
}
