// Stand-in for the Aliyun short-video SDK's PlayerMessageCallback (served by no registry): runs the
// tree's AudioPlayer's start (message 0) and release (message 1) on its handler's thread.
package com.aliyun.recorder.audio;

import android.os.Handler;
import android.os.Message;

class PlayerMessageCallback implements Handler.Callback {
    private final AudioPlayer player;

    PlayerMessageCallback(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            player.initPlayer();
            return true;
        } else if (msg.what == 1) {
            player.releasePlayer();
            return true;
        }
        return false;
    }
}
