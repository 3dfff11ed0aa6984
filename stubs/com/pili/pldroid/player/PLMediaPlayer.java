// Stand-in for Qiniu Pili player's PLMediaPlayer (served by no registry): the player its listeners are
// told about, and those listeners; a PLMediaPlayer is also the shrunk c_2 that other callers use.
package com.pili.pldroid.player;

public class PLMediaPlayer extends c_2 {

    public interface OnInfoListener {
        boolean onInfo(PLMediaPlayer player, int what, int extra);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer player, int errorCode);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer player);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(PLMediaPlayer player, int percent);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(PLMediaPlayer player);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(PLMediaPlayer player, int width, int height);
    }
}
