/*
 * Acts as the click listener on one voice bubble: each bubble gets its own instance, but the
 * MediaPlayer and the isPlaying flag are static, so every instance shares one player. A click
 * first stops whatever is playing. If the click was on the voice already playing, it ends there;
 * otherwise it plays the local file and records the voice's URL. stop() clears that record and
 * refreshes the adapter so the rows redraw.
 */
package net.torritra.wisdomtree.core.adpater;

import android.app.Activity;
import android.media.MediaPlayer;
import android.widget.BaseAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

import net.torritra.wisdomtree.core.act.ProblemInfoAct;
import net.torritra.wisdomtree.core.bean.ProblemInfoResult;

/**
 * 问诊对话里语音气泡的播放：点一下播放本地缓存的语音，再点或点别的气泡停止。
 * 同一时间只放一条；正在放的地址记在 ProblemInfoAct.playingVoiceUrl，列表据此显示播放动画。
 */
public class VoicePlayer implements View.OnClickListener {

    public static boolean isPlaying = false;

    private static MediaPlayer mediaPlayer;

    private final ProblemInfoResult.ResultData.DetailInfo info;

    private final ImageView voiceIcon;

    private final String localPath;

    private final BaseAdapter adapter;

    private final Activity activity;

    public VoicePlayer(ProblemInfoResult.ResultData.DetailInfo info, ImageView voiceIcon, String localPath,
            BaseAdapter adapter, Activity activity) {
        this.info = info;
        this.voiceIcon = voiceIcon;
        this.localPath = localPath;
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String url = info.content.file;
        // Must be worked out before stop() runs, because stop() clears isPlaying and the stored
        // URL.
        boolean sameVoice = isPlaying && url != null && url.equals(playingUrl());
        stop();
        if (sameVoice) {
            return;
        }
        // The file check comes after stop, so tapping a bubble whose file isn't there yet still
        // stops the current voice.
        if (!new File(localPath).exists()) {
            Toast.makeText(activity, "语音还在下载，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(localPath);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                }
            });
            // prepare() runs synchronously; any failure in setup, prepare or start lands in the
            // catch, which releases the half-built player through stop().
            mediaPlayer.prepare();
            mediaPlayer.start();
            isPlaying = true;
            setPlayingUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
            stop();
        }
        adapter.notifyDataSetChanged();
    }

    private String playingUrl() {
        // Only a ProblemInfoAct holds the URL; from any other activity this is null, so a second
        // tap on the same bubble starts it again instead of stopping it.
        return activity instanceof ProblemInfoAct ? ((ProblemInfoAct) activity).playingVoiceUrl : null;
    }

    private void setPlayingUrl(String url) {
        if (activity instanceof ProblemInfoAct) {
            ((ProblemInfoAct) activity).playingVoiceUrl = url;
        }
    }

    private void stop() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (isPlaying) {
            isPlaying = false;
            setPlayingUrl(null);
            adapter.notifyDataSetChanged();
        }
    }
}
