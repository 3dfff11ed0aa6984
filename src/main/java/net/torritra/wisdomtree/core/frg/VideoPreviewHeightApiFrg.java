package net.torritra.wisdomtree.core.frg;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import net.torritra.utils.FileUtils2;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.utils.SpanUtil;
import net.torritra.wisdomtree.core.view.VideoProgressView;

/**
 * Screen for previewing a picked or recorded video; it reports the user's choice back to the
 * calling activity.
 */
public class VideoPreviewHeightApiFrg extends BaseFrg implements MediaPlayer.OnPreparedListener {

    private ImageView thumbnailIv;
    private ImageView playCtrlIv;
    private ImageView deleteIv;
    private ImageView doneIv;
    private TextView contentTv;
    private TextView durationTv;

    private VideoProgressView progressView;
    private ProgressBar loadingPb;
    private String videoPath;
    private int playPosition = 0;
    private boolean isOther = false;
    /**
     * Stays at -1 unless the "other" flag is set and the arguments carry child_id.
     */
    private int childId = -1;

    @Override
    public int contentView() {
        return R.layout.frg_video_preview;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Initialize State
        initTitleBar(R.string.video_preview, true);

        // Initialize View
        thumbnailIv = (ImageView) findViewById(R.id.video_thumbnail_iv);
        contentTv = (TextView) findViewById(R.id.publish_content_tv);
        durationTv = (TextView) findViewById(R.id.video_duration_tv);
        progressView = (VideoProgressView) findViewById(R.id.progressBar);
        playCtrlIv = (ImageView) findViewById(R.id.player_ctrl_for_preview);
        deleteIv = (ImageView) findViewById(R.id.delete_video_iv);
        doneIv = (ImageView) findViewById(R.id.done_video_iv);
        loadingPb = (ProgressBar) findViewById(R.id.loading_video_pb);

        deleteIv.setOnClickListener(this);
        doneIv.setOnClickListener(this);
        // Initialize Data
        BundleParamsBean bundleParamsBean = BundleParamsBean.getParamsBean(getArguments());
        if (bundleParamsBean != null) {
            String content = bundleParamsBean.getStrParam("content");
            if (TextUtils.isEmpty(content)) {
                contentTv.setVisibility(View.GONE);
            } else {
                float size = contentTv.getTextSize();
                contentTv.setText(SpanUtil.toEmojiSpannable(mContext, content, size));
            }
            videoPath = bundleParamsBean.getStrParam("path");
            String zoomPath = videoPath;
            // The screen closes when no video path is given, and nothing after this point runs.
            if (TextUtils.isEmpty(videoPath)) {
                getActivity().finish();
                return;
            }
            if (videoPath.startsWith("file://") || videoPath.startsWith("http")) {
            } else {
                zoomPath = "file://" + videoPath;
            }
            // Set Thumbnail
            String thumbnail = bundleParamsBean.getStrParam("video_thumbnail_path");
            if (!TextUtils.isEmpty(thumbnail)) {
                thumbnailIv.setVisibility(View.VISIBLE);
                ImageLoaderUtil.displayImage(thumbnailIv, thumbnail,
                        ImageOptionsFactory.getInstance().getResourceDisplayerOptions(0, new SimpleBitmapDisplayer()));
            }

            isOther = bundleParamsBean.getBooleanParam("other");
            // In "other" mode the child id is read and the video-choosing area is hidden.
            if (isOther) {
                childId = bundleParamsBean.getIntParam("child_id", -1);
                findViewById(R.id.choose_video_layout).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.delete_video_iv) {
            // Confirming the dialog deletes the file and returns action 1; done returns action 0
            // without deleting.
            YesNoDialogV2.newInstance("", getString(R.string.video_delete), new StateListener() {

                @Override
                public void onShow() {
                    FileUtils2.deletePath(videoPath);
                    Intent intent = new Intent();
                    intent.putExtra("action", 1);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }

                @Override
                public void onHide() {
                }
            }).showDialog(getChildFragmentManager(), "show_dialog");
        } else if (id == R.id.done_video_iv) {
            Intent intent = new Intent();
            intent.putExtra("action", 0);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else if (id != R.id.record_preview) {
            super.onClick(v);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (getActivity().isFinishing()) {
        } else {

        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Both self-reposting message loops are cleared here so none keeps running once the view
        // is gone.
        handler.removeMessages(0);
        handler.removeMessages(1);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        new PreviewCleanupTask().execute();
        super.onDestroy();
    }

    private class PreviewCleanupTask extends AsyncTask<Object, Object, Object> {

        @Override
        protected Object doInBackground(Object... params) {
            return null;
        }

    }

    /**
     * A message of what 0 or 1 keeps re-queuing itself until removeMessages is called for it.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Re-posts the same message: what 0 every second, what 1 every 50 ms
            Message message = handler.obtainMessage(msg.what);
            switch (message.what) {
                case 0:
                    sendMessageDelayed(message, 1000L);
                    break;

                case 1:
                    sendMessageDelayed(message, 50L);
                    break;

                default:
                    break;
            }
            super.handleMessage(message);
        }

    };


}
