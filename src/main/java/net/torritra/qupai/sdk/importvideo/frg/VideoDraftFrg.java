package net.torritra.qupai.sdk.importvideo.frg;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.aliyun.common.media.ShareableBitmap;
import com.aliyun.common.utils.FileUtils;
import com.aliyun.common.utils.ToastUtil;
import com.aliyun.jasonparse.JSONSupportImpl;
import com.aliyun.qupai.editor.AliyunIThumbnailFetcher;
import com.aliyun.qupai.import_core.AliyunIImport;
import com.aliyun.qupai.import_core.AliyunImportCreator;
import com.aliyun.struct.common.AliyunDisplayMode;
import com.aliyun.struct.common.ScaleMode;
import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.snap.AliyunSnapVideoParam;
import com.duanqu.sdk.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.torritra.qupai.sdk.cache.ImportDefaults;
import net.torritra.qupai.sdk.cache.ThumbnailFetcherHolder;
import net.torritra.qupai.sdk.editvideo.act.AliyunVideoEditAct;
import net.torritra.qupai.sdk.importvideo.act.ImportVideoAct;
import net.torritra.qupai.sdk.importvideo.media.MediaInfo;
import net.torritra.qupai.sdk.importvideo.media.MediaImportManager;
import net.torritra.qupai.sdk.importvideo.media.MediaInfoHelper;
import net.torritra.qupai.sdk.importvideo.adapter.MediaAdapter;
import net.torritra.qupai.sdk.view.VideoTrimFrameLayout;
import net.torritra.qupai.sdk.view.YesNoDialogV3;
import net.torritra.qupai.sdk.view.ScrollCallBacks;
import net.torritra.utils.image.ImageUtils;

/**
 * Fragment that lists draft videos, previews the selected one on a TextureView and hands it on to
 * the editor or back to the caller. The selected item is also published through
 * ImportVideoAct.draftVideo, so every path that changes selectedPath updates that field as well.
 */
public class VideoDraftFrg extends Fragment implements MediaPlayer.OnVideoSizeChangedListener, Handler.Callback,
        TextureView.SurfaceTextureListener, View.OnClickListener, VideoTrimFrameLayout.OnSizeChangedListener, ScrollCallBacks.OnScrollCallBack {
    /**
     * Sent about 100 ms after a prepared player resumes a pending seek; handleMessage turns it
     * into a pause. The value equals STATE_PENDING_PAUSE, but message codes and play states are
     * never compared with each other.
     */
    private static final int MSG_WHAT_LOOP = 1001;
    /**
     * 播放ACTION
     */
    private static final int MSG_WHAT_PLAY = 1000;
    private static final int STATE_PAUSED = 1003;
    /**
     * 播放状态: 暂停
     */
    private static final int STATE_PENDING_PAUSE = 1001;
    /**
     * 播放状态: 正在播放
     */
    private static final int STATE_PLAYING = 1000;
    /**
     * Set nowhere in this class, so onPrepared normally takes the startPlayback branch. When true,
     * the next prepare seeks to seek_position and then pauses instead of playing on.
     */
    private boolean pendding_seekto = false;
    /**
     * 当前播放状态
     */
    private int playState = STATE_PAUSED;
    // 视频播放的目标时间
    private int seek_position;
    // 播放SeekBar
    private SeekBar progressBar;
    // 播放画面Texture
    private TextureView textureView;
    /**
     * Posts progressRunnable on the main thread. onDestroy removes those callbacks so the 200 ms
     * polling does not outlive the fragment.
     */
    Handler uiHandler = new Handler();
    /**
     * 播放实例
     */
    private MediaPlayer mediaPlayer;
    private Surface surface;
    // 播放控制Handler
    private Handler playHandler = new Handler(this);
    private String selectedPath;
    private AliyunSnapVideoParam mVideoParam;
    private VideoTrimFrameLayout mSurfaceViewLayout;
    private int mVideoLayoutMode;
    private int disW, disH;
    private ImageView flagDelImg;
    private int mSortMode = 0;
    /**
     * Read from the arguments only to build mVideoParam. openEditor always sends need_record as
     * true regardless of this value.
     */
    private boolean needRecord = false;

    private int resolutionMode = 1;
    private int gop = 125;
    private VideoQuality videoQuality = VideoQuality.PD;
    private int ratioMode = 1;
    private int frameRate = 25;
    private ScaleMode cropMode = ScaleMode.LB;
    private int minCropDuration = ImportDefaults.minDuration;
    private int maxVideoDuration = ImportDefaults.maxDuration;
    private int minVideoDuration = ImportDefaults.minDuration;
    private String draftDirName;
    private MediaInfoHelper mediaInfoHelper;
    private RecyclerView videoListView;
    private MediaImportManager mediaImporter;
    private ArrayList<MediaInfo> mediaList;
    private MediaAdapter listAdapter;
    private View rootView;
    private MediaScannerConnection mediaScanner;

    private boolean playOnResume = true;
    private View noContentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the fields keep their initial values, mVideoParam stays null and no
        // media scanner is created. Every later use of mediaScanner checks for null.
        Bundle bundle = getArguments();
        // 获取编辑界面需要传递的参数
        if (bundle != null) {
            // 媒体文件扫描器
            mediaScanner = new MediaScannerConnection(getActivity(), null);
            mediaScanner.connect();
            needRecord = bundle.getBoolean("need_record", false);
            resolutionMode = bundle
                    .getInt("video_resolution", 1);
            videoQuality = (VideoQuality) bundle
                    .getSerializable("video_quality");
            if (videoQuality == null) {
                videoQuality = VideoQuality.PD;
            }
            gop = bundle.getInt("video_gop", 125);
            frameRate = bundle.getInt("video_framerate", 25);
            // The default here is 0, while the field starts at 1, so an argument bundle without
            // video_ratio changes the ratio.
            ratioMode = bundle.getInt("video_ratio", 0);
            cropMode = (ScaleMode) bundle.getSerializable("crop_mode");
            if (cropMode == null) {
                cropMode = ScaleMode.LB;
            }
            // 截取片段时间
            minCropDuration = bundle.getInt("min_crop_duration", ImportDefaults.minDuration);
            minVideoDuration = bundle.getInt("min_video_duration", ImportDefaults.minDuration);
            maxVideoDuration = bundle.getInt("max_video_duration", ImportDefaults.maxDuration);
            mVideoParam = new AliyunSnapVideoParam.Builder()
                    .setFrameRate(frameRate)//视频帧率
                    .setGop(gop)//gop大小
                    .setCropMode(cropMode)//视频裁剪模式
                    .setVideoQuality(videoQuality)//视频质量
                    .setResolutionMode(resolutionMode)//分辨率大小
                    .setRatioMode(ratioMode)//视频比例大小
                    .setNeedRecord(needRecord)//是否需要录制
                    .setMinVideoDuration(minVideoDuration)//视频的最短时间
                    .setMaxVideoDuration(maxVideoDuration)//视频的最长时间
                    .setMinCropDuration(minCropDuration)//最短裁剪时间
                    .setSortMode(0)//排序方式
                    .build();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.frg_draft_video, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Draft files are recognised by this directory name appearing in their path, in
        // onDataReady.
        draftDirName = ImportDefaults.draftDirName;
        disW = getResources().getDisplayMetrics().widthPixels;
        disH = getResources().getDisplayMetrics().heightPixels;

        // Fixed at 0, so adjustLayoutSize always uses the 4:3 branch and adjustPreviewSize uses
        // 4/3 as its aspect ratio.
        mVideoLayoutMode = 0;

        initPlayerViews();

        initVideoList();
    }

    /**
     * Builds the horizontal draft list and starts a media scan. Only files whose path contains
     * draftDirName are listed, and the first one is selected and played by default.
     */
    private void initVideoList() {
        mediaInfoHelper = new MediaInfoHelper(getActivity());
        videoListView = (RecyclerView) rootView.findViewById(R.id.video_list);
        noContentView = rootView.findViewById(R.id.ll_no_content);
        flagDelImg = (ImageView) rootView.findViewById(R.id.delete_flag);
        flagDelImg.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        videoListView.setLayoutManager(layoutManager);
        mediaList = new ArrayList<MediaInfo>();
        listAdapter = new MediaAdapter(getActivity(), mediaList, mediaInfoHelper, false);
        videoListView.setAdapter(listAdapter);

        listAdapter.setOnItemClickListener(new MediaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, MediaInfo mediaInfo, int position) {
                selectedPath = mediaInfo.filePath;
                preparePlayback();
                ImportVideoAct.draftVideo = mediaInfo;
            }
        });

        mediaImporter = new MediaImportManager(getActivity(), new JSONSupportImpl());
        // 设置排序方式
        mediaImporter.setSortMode(0);
        // Only media lasting at least 1800 ms are imported, with no upper limit. Assumes the range
        // is in milliseconds, like MediaInfo.duration as used in completeEdit.
        mediaImporter.setDurationRange(1800, Integer.MAX_VALUE);
        mediaImporter.startImport();
        mediaImporter.setOnImportRefreshListener(new MediaImportManager.OnImportRefreshListener() {
            @Override
            public void onRefresh() {
                mediaImporter.refresh();
            }
        });

        mediaImporter.setOnImportDataListener(new MediaImportManager.OnImportDataListener() {
            @Override
            public void onDataReady() {
                // Draft-directory paths containing "crop_" are deleted from storage rather than
                // listed, and this check runs before the listing check. A crop_ file inside the draft
                // directory is therefore removed, not shown.
                List<MediaInfo> mediaInfoList = mediaImporter.getMediaList();
                mediaList.clear();
                if (null != mediaInfoList && mediaInfoList.size() != 0) {
                    for (MediaInfo mediaInfo : mediaInfoList) {
                        if (!TextUtils.isEmpty(mediaInfo.filePath) && mediaInfo.filePath.contains("crop_")
                                && mediaInfo.filePath.contains(draftDirName)) {
                            FileUtils.deleteFile(mediaInfo.filePath);
                        } else if (!TextUtils.isEmpty(mediaInfo.filePath) && mediaInfo.filePath.contains(draftDirName)) {
                            mediaList.add(mediaInfo);
                        }
                    }

                    // Each onDataReady clears mediaList first, so a refresh lists every entry once.
                    if (mediaList != null && mediaList.size() != 0) {
                        progressBar.setVisibility(View.VISIBLE);
                        listAdapter.notifyDataSetChanged();
                        // 默认选中视图
                        selectedPath = mediaList.get(0).filePath;
                        listAdapter.setSelectedIndex(0);
                        preparePlayback();
                        ImportVideoAct.draftVideo = mediaList.get(0);
                    } else {
                        noContentView.setVisibility(View.VISIBLE);
                        // With nothing to show, the preview and seek bar are hidden and the empty
                        // view takes their place.
                        mSurfaceViewLayout.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                    }
                } else {
                    noContentView.setVisibility(View.VISIBLE);
                    mSurfaceViewLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Assumes onActivityCreated ran, because mediaImporter is created there.
        mediaImporter.stop();
        mediaImporter.release();
        if (mediaScanner != null && mediaScanner.isConnected()) {
            mediaScanner.disconnect();
        }
        uiHandler.removeCallbacks(progressRunnable);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            pausePlayback();
        } else if (playOnResume){
            resumePlayback();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumePlayback();
    }

    /**
     * 初始化播放组件
     */
    public void initPlayerViews() {
        progressBar = (SeekBar) rootView.findViewById(R.id.seekbar);
        mSurfaceViewLayout = (VideoTrimFrameLayout) rootView.findViewById(R.id.aliyun_video_surfaceLayout);
        mSurfaceViewLayout.setOnSizeChangedListener(this);
        mSurfaceViewLayout.setOnScrollCallBack(this);
        // Must run after mSurfaceViewLayout is looked up, because it reads and rewrites that
        // view's LinearLayout params.
        adjustLayoutSize();
        textureView = (TextureView) rootView.findViewById(R.id.aliyun_video_textureview);
        textureView.setSurfaceTextureListener(this);

        textureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ImportDefaults.completeOnClick) {
                    completeEdit();
                } else {
                    openEditor();
                }
            }
        });
    }

    /**
     * Returns the selected draft to the caller by broadcast and closes the activity. The duration
     * is checked in whole seconds: for example, 1999 ms becomes 1 s, so a 2000 ms minimum rejects
     * it. When the draft has no thumbnail, one is generated from a one-video project before the
     * broadcast is sent.
     */
    public void completeEdit() {
        if (ImportVideoAct.draftVideo == null) {
            ToastUtil.showToast(getActivity(), "所选视频无效哦");
        } else if (TextUtils.isEmpty(ImportVideoAct.draftVideo.filePath)) {
            ToastUtil.showToast(getActivity(), "所选视频无效哦");
        } else {
            int videoDuration = ImportVideoAct.draftVideo.duration / 1000;
            if (videoDuration < ImportDefaults.minDuration / 1000 || videoDuration > ImportDefaults.maxDuration / 1000) {
                ToastUtil.showToast(getActivity(), "只能上传" + ImportDefaults.minDuration / 1000 + "-" + ImportDefaults.maxDuration / 1000 + "秒视频哦");
                return;
            }
            if (TextUtils.isEmpty(ImportVideoAct.draftVideo.thumbnailPath)) {
                AliyunIImport importer = AliyunImportCreator.getImportInstance(getActivity());
                // The thumbnail is taken from selectedPath, while the checks above use
                // draftVideo.filePath. Both are set together wherever the selection changes.
                importer.addVideo(selectedPath, 600, 0, 0, AliyunDisplayMode.DEFAULT);
                String projectJsonPath = importer.generateProjectConfigure();
                Uri source = null;
                // source stays null when no project file is generated, and that null is still
                // passed to fetchThumbnail.
                if (projectJsonPath != null) {
                    File projectFile = new File(projectJsonPath);
                    source = Uri.fromFile(projectFile);
                }
                ThumbnailFetcherHolder.getInstance().requestThumbnail(source, new AliyunIThumbnailFetcher.OnThumbnailCompletion() {
                    @Override
                    public void onThumbnailReady(ShareableBitmap shareableBitmap, long l) {
                        try {
                            // Runs in the fetcher callback, after the fragment may have been
                            // detached, so getActivity() may be null here. The broad catch
                            // swallows that failure, and no broadcast is sent in that case.
                            String path = ImageUtils.saveBitmapToCache(getActivity(), shareableBitmap.getData(), selectedPath);
                            if (mediaScanner != null && mediaScanner.isConnected()) {
                                mediaScanner.scanFile(path, null);
                            }
                            Intent intent = new Intent();
                            intent.setAction("net.torritra.qupai.sdk.editComplete");
                            Bundle bundle = new Bundle();
                            bundle.putString("path", selectedPath);
                            bundle.putStringArray("thumbnail", new String[]{path});
                            intent.putExtra("qupai.edit.result", bundle);
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                            getActivity().finish();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(int i) {

                    }
                });
            } else {
                Intent intent = new Intent();
                intent.setAction("net.torritra.qupai.sdk.editComplete");
                Bundle bundle = new Bundle();
                bundle.putString("path", ImportVideoAct.draftVideo.filePath);
                bundle.putStringArray("thumbnail", new String[]{ImportVideoAct.draftVideo.thumbnailPath});
                intent.putExtra("qupai.edit.result", bundle);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                getActivity().finish();
            }
        }
    }

    /**
     * Starts the editor with the current settings and the draft file as the project path, then
     * finishes this activity. The TextureView's current size is passed as the video size, so its
     * values depend on the last adjustPreviewSize.
     */
    public void openEditor() {
        Intent intent = new Intent(getActivity(), AliyunVideoEditAct.class);
        intent.putExtra("video_resolution", resolutionMode);
        intent.putExtra("video_ratio", ratioMode);//视频比例
        intent.putExtra("need_record", true);//是否需要录制
        intent.putExtra("video_quality", videoQuality);//视频质量
        intent.putExtra("video_gop", gop);//gop
        intent.putExtra("video_framerate", frameRate);//视频帧率
        intent.putExtra("crop_mode", cropMode);//视频裁剪模式
        intent.putExtra("videowidth", textureView.getWidth());
        intent.putExtra("videoheight", textureView.getHeight());
        intent.putExtra("isdraft", true);
        // 截取片段时间
        intent.putExtra("min_crop_duration", minCropDuration);
        intent.putExtra("project_file_path", selectedPath);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Makes the preview frame full display width, with a height taken from the layout mode. For
     * example, mode 0 on a 1080 px wide screen gives 1080 × 1440.
     */
    private void adjustLayoutSize() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mSurfaceViewLayout.getLayoutParams();
        switch (mVideoLayoutMode) {
            case 0:
                params.width = disW;
                params.height = disW * 4 / 3;
                break;
            case 1:
                params.width = disW;
                params.height = disW;
                break;
            case 2:
                params.width = disW;
                params.height = disW * 16 / 9;
                break;
            default:
                break;
        }
        mSurfaceViewLayout.setLayoutParams(params);
    }

    @Override
    public void onSurfaceSizeChanged(View view, int w, int h, int oldw, int oldh) {
    }

    private int offsetx, offsety;
    private int frame_w, frame_h;

    /**
     * Pans the texture inside the frame only when it is larger than the frame. Each offset is
     * clamped to half the overflow; for example, a 1440 px tall texture in a 1200 px frame allows
     * offsety from -120 to 120. Because the offsets go into the right and bottom margins, a
     * positive value shifts the view toward the top left.
     */
    @Override
    public void onScroll(float distanceX, float distanceY) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textureView.getLayoutParams();
        int width = layoutParams.width;
        int height = layoutParams.height;
        if (width > frame_w || height > frame_h) {
            int dx = width - frame_w;
            int dy = height - frame_h;
            if (dx > 0) {
                int max_offset = dx / 2;
                offsetx = (int) (offsetx + distanceX);
                if (offsetx > max_offset)
                    offsetx = max_offset;
                if (offsetx < -max_offset)
                    offsetx = -max_offset;
            }
            if (dy > 0) {
                int max_offset = dy / 2;
                offsety = (int) (offsety + distanceY);
                if (offsety > max_offset)
                    offsety = max_offset;
                if (offsety < -max_offset)
                    offsety = -max_offset;
            }
            layoutParams.setMargins(0, 0, offsetx, offsety);
        }
        textureView.setLayoutParams(layoutParams);
    }

    @Override
    public void onScrollEnd() {

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface,
                                          int width, int height) {
        // Both this callback and a list selection can start playback. preparePlayback simply
        // returns until both a surface and a path exist, so whichever comes second starts it.
        this.surface = new Surface(surface);
        preparePlayback();
    }

    /**
     * Reuses one MediaPlayer, calling reset before each new data source, because setDataSource is
     * only valid in the idle state. Exceptions are printed and otherwise ignored, so a bad file
     * simply does not play.
     */
    private void preparePlayback() {

        if (TextUtils.isEmpty(selectedPath) ||
                surface == null || getContext() == null)
            return;

        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setSurface(this.surface);
                mediaPlayer.setOnVideoSizeChangedListener(this);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // A normal prepare starts looping playback. The pending-seek branch starts
                        // playback, seeks, then pauses about 100 ms later through MSG_WHAT_LOOP,
                        // so a paused frame is shown at seek_position.
                        if (pendding_seekto == false) {
                            startPlayback();
                            playState = VideoDraftFrg.STATE_PLAYING;
                        } else {
                            pendding_seekto = false;
                            mediaPlayer.start();
                            mediaPlayer.seekTo(seek_position);
                            playHandler.sendEmptyMessageDelayed(
                                    VideoDraftFrg.MSG_WHAT_LOOP, 100);
                        }
                        // The seek bar range is the media duration in ms, matching the
                        // getCurrentPosition values posted by progressRunnable.
                        progressBar.setMax(mediaPlayer.getDuration());
                        uiHandler.post(progressRunnable);
                    }
                });
            } else {
                mediaPlayer.reset();
            }

            mediaPlayer.setDataSource(selectedPath);
            mediaPlayer.prepareAsync();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            // Once the surface is gone, the player is released and both fields are cleared. The
            // next onSurfaceTextureAvailable creates a fresh player. Returning false leaves
            // releasing the SurfaceTexture to this class, and nothing here releases it.
            mediaPlayer.release();
            mediaPlayer = null;
            this.surface = null;
        }
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    // 开始播放
    private void startPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            // Each start posts MSG_WHAT_PLAY, and handleMessage calls startPlayback again, so
            // while playing, messages keep going to the handler back to back. pausePlayback breaks
            // this cycle by removing pending MSG_WHAT_PLAY messages.
            playHandler.sendEmptyMessage(MSG_WHAT_PLAY);
        }
    }

    // 暂停播放
    private void pausePlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            playHandler.removeMessages(MSG_WHAT_PLAY);
        }
    }

    private void resumePlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            playHandler.sendEmptyMessage(MSG_WHAT_PLAY);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case MSG_WHAT_PLAY:// 播放
                if (mediaPlayer != null) {
                    startPlayback();
                }
                break;
            case MSG_WHAT_LOOP:// 暂停
                pausePlayback();
                playState = STATE_PENDING_PAUSE;
                break;
        }
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Frame size is captured here because both onScrolled and adjustPreviewSize clamp and
        // centre against it.
        frame_w = mSurfaceViewLayout.getWidth();
        frame_h = mSurfaceViewLayout.getHeight();
        adjustPreviewSize(width, height);
    }

    /**
     * Polls the position every 200 ms while a player exists. Once the player is released it stops
     * rescheduling itself, and onPrepared posts it again.
     */
    Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            if (mediaPlayer != null) {
                progressBar.setProgress(mediaPlayer.getCurrentPosition());
                uiHandler.postDelayed(this, 200);
            }
        }
    };

    // 调整预览区域
    private void adjustPreviewSize(int width, int height) {
        // 获取预览布局
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textureView.getLayoutParams();// 视频布局View
        FrameLayout.LayoutParams flagDelLP = (FrameLayout.LayoutParams) flagDelImg.getLayoutParams();
        FrameLayout.LayoutParams seekBarParams = (FrameLayout.LayoutParams) progressBar.getLayoutParams();
        // 调整预览窗体大小
        int wider, higher;
        higher = Math.min(width, height);
        wider = Math.max(width, height);
        float f = wider / (float) higher;
        float aspectRatio = 1f;
        switch (mVideoLayoutMode) {
            case 0:
                aspectRatio = 4f / 3f;
                break;
            case 2:
                aspectRatio = 16f / 9f;
                break;
            default:
                break;
        }
        if (width > height) {
            params.width = frame_w;
            // Uses integer arithmetic, and the multiplication comes before the division so
            // precision is kept. A zero width or height reported by the player would throw a
            // division by zero here.
            params.height = frame_w * height / width;
        } else if (f > aspectRatio) {
            params.height = frame_h;
            params.width = frame_h * width / height;
        } else {
            params.width = frame_w;
            params.height = frame_w * height / width;
        }
        flagDelLP.setMargins(0, 0, (frame_w - params.width) / 2 - offsetx, (frame_h - params.height) / 2 - offsety);
        params.setMargins(0, 0, 0, 0);
        textureView.setLayoutParams(params);
        flagDelImg.setLayoutParams(flagDelLP);
        seekBarParams.width = params.width;
        progressBar.setLayoutParams(seekBarParams);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Deletion asks for confirmation and then removes the file of draftVideo, the currently
        // selected item.
        if (id == R.id.delete_flag && id == R.id.delete_flag) {
            YesNoDialogV3.OnDialogChoiceListener listener = new YesNoDialogV3.OnDialogChoiceListener() {
                @Override
                public void onConfirm() {
                    deleteDraft(ImportVideoAct.draftVideo.filePath);
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onDismiss() {

                }
            };
            YesNoDialogV3.newInstance("", "是否确认删除该文件？", "取消", "确认", listener)
                    .show(getChildFragmentManager(), "draft");
        }
    }

    /**
     * Deletes the file off the main thread, then removes the selected row on the main thread and
     * selects a neighbour. The next item now occupies the removed index, and when the last row is
     * removed the new last item is taken. With an empty list, the player and surface field are
     * released and the empty view is shown.
     */
    private void deleteDraft(final String path) {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                FileUtils.deleteFile(path);
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                super.onPostExecute(o);
                mediaList.remove(listAdapter.selectedIndex);
                listAdapter.notifyItemRemoved(listAdapter.selectedIndex);
                listAdapter.notifyDataSetChanged();
                // getItemCount is already reduced by the removal here. When the removed row was
                // second to last, the following item at the same index is not chosen by this test,
                // and the else branch selects the new last item, which is that same row.
                if (listAdapter.selectedIndex + 1 < listAdapter.getItemCount()) {
                    listAdapter.setSelectedIndex(listAdapter.selectedIndex);
                    selectedPath = listAdapter.getItem(listAdapter.selectedIndex).filePath;
                    preparePlayback();
                    ImportVideoAct.draftVideo = listAdapter.getItem(listAdapter.selectedIndex);
                } else {
                    listAdapter.setSelectedIndex(listAdapter.getItemCount() - 1);
                    if (listAdapter.getItemCount() <= 0) {
                        noContentView.setVisibility(View.VISIBLE);
                        mSurfaceViewLayout.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        ImportVideoAct.draftVideo = null;
                        if (mediaPlayer != null) {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = null;
                            surface = null;
                        }
                    } else {
                        selectedPath = listAdapter.getItem(listAdapter.getItemCount() - 1).filePath;
                        preparePlayback();
                        ImportVideoAct.draftVideo = listAdapter.getItem(listAdapter.getItemCount() - 1);
                        playOnResume = false;
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
