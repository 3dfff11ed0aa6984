package net.torritra.wisdomtree.core.utils;

import android.content.Context;
import android.media.AudioManager;

import net.torritra.wisdomtree.core.R;

public class TagConfig {
    /**
     * Indexes line up with headTagIcons and expertTagIcons; all three arrays must keep the same
     * length and order.
     */
    public static final String[] headTagNames = {"专家", "机构", "达人","商家", "培训"};
    public static final int[] headTagIcons = {R.drawable.zhh_circle_head_tag_expert, R.drawable.zhh_circle_head_tag_organization,R.drawable.zhh_circle_head_tag_talent,R.drawable.zhh_circle_head_tag_organization,R.drawable.zhh_circle_head_tag_organization};
    public static final int[] expertTagIcons = {R.drawable.zhh_circle_head_tag_expert, R.drawable.zhh_circle_head_tag_expert,R.drawable.zhh_circle_head_tag_expert,R.drawable.zhh_circle_head_tag_expert,R.drawable.zhh_circle_head_tag_expert};
    /**
     * Indexes line up with liveTagIcons and liveTagColors.
     */
    public static final String[] liveTagNames = {"直播", "预告", "回顾"};
    public static final int[] liveTagIcons = {R.drawable.zhh_live_tag_now, R.drawable.zhh_live_tag_future, R.drawable.zhh_live_tag_before};
    public static final int[] liveTagColors = {R.color.color_ffaebf, R.color.color_f7c584, R.color.color_aedb7d};
    public static final String[] albumTagNames = {"视频", "音频"};
    public static final int[] albumTagIcons = {R.drawable.zhh_album_tag_move, R.drawable.zhh_album_tag_audio};

    /**
     * Asks for transient music focus up to 10 times back to back, stopping at the first grant; the
     * result is not reported to the caller.
     */
    public static void requestAudioFocus(Context mContext) {
        final AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int count = 0;
        while (true) {
            // A fresh listener is passed on each attempt, and focus changes are ignored.
            int ret = am.requestAudioFocus(new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {

                }
            }, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            count++;
            if (ret == AudioManager.AUDIOFOCUS_REQUEST_GRANTED || count == 10) {
                break;
            }
        }
    }
}
