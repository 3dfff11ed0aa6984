/*
 * Preview screen for one chosen local video. start passes the path in the video_path extra, and
 * onCreate plays it on a loop in a VideoView. Back just finishes. Next opens AliyunVideoEditAct
 * with the same path as project_file_path plus fixed flags, then finishes so the preview does not
 * stay on the back stack.
 */
package net.torritra.qupai.sdk.cropvideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.aliyun.struct.snap.AliyunSnapVideoParam;
import com.duanqu.sdk.android.R;

import net.torritra.qupai.sdk.editvideo.act.AliyunVideoEditAct;

/**
 * 选中本地视频后的预览页：循环播放该视频，点下一步把它交给编辑页（编辑页据此生成工程）。
 */
public class AliyunVideoCrop extends Activity {

    public static void start(Activity activity, String path, AliyunSnapVideoParam param) {
        Intent intent = new Intent(activity, AliyunVideoCrop.class);
        intent.putExtra("video_path", path);
        activity.startActivity(intent);
    }

    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qupai_act_crop);
        // This is null when the activity was started without the extra; the VideoView and the next
        // step both get the same value.
        path = getIntent().getStringExtra("video_path");
        final VideoView videoView = (VideoView) findViewById(R.id.qupai_crop_video);
        videoView.setVideoPath(path);
        videoView.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                // Looping is set once the player is prepared, and playback starts only here, so
                // nothing plays before the source is ready.
                mp.setLooping(true);
                videoView.start();
            }
        });
        findViewById(R.id.qupai_crop_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.qupai_crop_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AliyunVideoCrop.this, AliyunVideoEditAct.class);
                intent.putExtra("project_file_path", path);
                // The keys and flags are the same every time; only project_file_path changes.
                intent.putExtra("need_record", true);
                intent.putExtra("isdraft", false);
                intent.putExtra("isCrop", true);
                startActivity(intent);
                finish();
            }
        });
    }
}
