package com.aliyun.recorder.transcode;

import com.duanqu.transcode.NativeTranscode;

/**
 * Exit and error both release the owner's latch; an error first marks the owner failed, so the
 * waiting caller gets false.
 */
class TranscodeListener implements NativeTranscode.TranscodeCallback{

    final Transcoder owner;

    TranscodeListener(Transcoder transcoder){
        this.owner = transcoder;
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onExit(long result) {
        owner.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                owner.doneLatch.countDown();
            }
        });
    }

    @Override
    public void onPartComplete(int mediaType) {

    }

    @Override
    public void onError(int code) {
        owner.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                owner.failed = true;
                owner.doneLatch.countDown();
            }
        });
    }

    @Override
    public void onRender() {

    }
}
