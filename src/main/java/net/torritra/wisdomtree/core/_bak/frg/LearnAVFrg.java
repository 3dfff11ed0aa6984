package net.torritra.wisdomtree.core._bak.frg;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lorvelia.videoplayer.Player;
import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import net.torritra.utils.DeviceUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.widget.AudioView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.StudyGridAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.CategoryBean;
import net.torritra.wisdomtree.net.bean.StudyBean;
import net.torritra.wisdomtree.net.bean.StudyDetailBean;
import net.torritra.wisdomtree.net.bean.StudyDetailRequest;
import net.torritra.wisdomtree.net.bean.StudyListRequest;
import net.torritra.wisdomtree.net.bean.StudyListResult;

/**
 * Plays one study item at a time from a category grid, switching between the video player and the
 * audio view by URL suffix, with the title bar following the item being played.
 */
public class LearnAVFrg extends BaseFrg implements AdapterView.OnItemClickListener {
    private static final String TAG = LearnAVFrg.class.getSimpleName();

    private Player videoPlayer;
    private AudioView audioView;
    private CategoryBean category;
    private GridView gridView;
    private StudyGridAdapter studyAdapter;
    private FrameLayout loadingLayout;
    private ProgressBar loadingProgress;
    private View audioLayout;
    private View videoLayout;
    /**
     * Held from the start of playStudy until playUrl or a failed detail request releases it, so a
     * second tap while a play is pending is refused with a toast instead of queued.
     */
    private ReentrantLock actionLock = new ReentrantLock();
    private int page = 1;
    /**
     * Fixed page size; page stays 1, so only the first 50 items are ever requested.
     */
    private final int pageSize = 50;

    @Override
    public int contentView() {
        return R.layout.frg_learning_av;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Keeps the screen on for as long as this fragment's activity window shows, so playback is
        // not cut off by the display timeout.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String jsonStr = bundle.getString("jsonStr");
            Gson jsonParser = new Gson();
            // The category arrives as a JSON string under the "jsonStr" argument; if that argument
            // is missing, category stays null and the list is never loaded.
            category = jsonParser.fromJson(jsonStr, CategoryBean.class);
        }
        if (category == null) {
            initTitleBar(R.string.learning_title, true);
        } else {
            initTitleBar(category.cat_name, true);
        }
        initViews();
        loadStudyList();
    }

    private void initViews() {
        videoLayout = findViewById(R.id.learning_video_view);
        audioLayout = findViewById(R.id.sl_audio);
        loadingLayout = (FrameLayout) findViewById(R.id.av_loading);
        loadingLayout.setOnClickListener(this);
        audioView = (AudioView) findViewById(R.id.av_player_no_video);
        audioView.setLineColor(getResources().getColor(R.color.white));
        loadingProgress = (ProgressBar) findViewById(R.id.loading_video_pb);
        try {
            loadingProgress.setBackgroundResource(R.drawable.progress_loading_bg);
            loadingProgress.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        gridView = (GridView) findViewById(R.id.learing_av_gridview);
        studyAdapter = new StudyGridAdapter(mContext);
        gridView.setAdapter(studyAdapter);
        gridView.setOnItemClickListener(this);
        videoPlayer = (Player) findViewById(R.id.vv_player);
        videoPlayer.setupViews(mContext);
        int screenWidth = DeviceUtils.getDisplayMetrics(mContext).widthPixels;
        // Height is a 16:10 share of the screen width, not of the height; for example a width of
        // 1080 gives 1080 * 10 / 16 = 675.
        int screenHeight = DeviceUtils.getDisplayMetrics(mContext).widthPixels * 10 / 16;
        ViewGroup.LayoutParams params = videoPlayer.getLayoutParams();
        params.width = screenWidth;
        params.height = screenHeight;

        videoPlayer.setOnVideoLoadingListener(new Player.LoadingListener() {
            @Override
            public void onLoadStart() {
                loadingProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadError() {
                loadingProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadReady(MediaPlayer p) {
                loadingProgress.setVisibility(View.GONE);
            }
        });

        videoPlayer.setVideoOrientationChangeListener(new Player.OrientationChangeListener() {

            @Override
            public void onOrientationChanged() {
                // Title bar is hidden only in landscape, so fullscreen video is not covered by it.
                if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    upTitleBarState(View.VISIBLE);
                } else {
                    upTitleBarState(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // 重新加载视频
        if (v.getId() == R.id.av_loading) {
            List<StudyBean> list = studyAdapter.getStudies();
            // Tapping the loading overlay before the list has arrived only shows a toast; once it
            // has data, the first item is played.
            if (list == null || list.size() < 1) {
                Toast.makeText(mContext, getResources().getString(R.string.learning_av_not_ready),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            playStudy(list.get(0));
        }
    }

    private void playStudy(StudyBean studyBean) {
        if (studyBean == null || videoPlayer == null) {
            return;
        }
        // tryLock, not lock, because this runs on the UI thread and must not block; failure means
        // an earlier play is still in progress.
        if (actionLock.isLocked() || !actionLock.tryLock()) {
            Toast.makeText(mContext, R.string.waitting_last_action, Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            if (videoPlayer.isPlaying()) {
                videoPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        initTitleBar(studyBean.study_name, true);

        // Items without a URL need a detail request first; the lock stays held across that network
        // call and is released in each callback branch.
        if (TextUtils.isEmpty(studyBean.v_url)) {
            StudyDetailRequest request = new StudyDetailRequest();
            request.study_id = studyBean.study_id;
            request.type = studyBean.type;
            RequestManager.getInstance().request(mContext, ApiUrls.STUDY_DETAIL, request,
                    StudyDetailBean.class, new ResponseCallback<StudyDetailBean>() {
                        @Override
                        public void onError(int errorCode, Object errorMsg) {
                            // The lock must be released on every failure path, otherwise all later
                            // plays are refused for the life of the fragment.
                            actionLock.unlock();
                        }

                        @Override
                        public void onSuccess(StudyDetailBean studyDetailBean) {
                            if (studyDetailBean == null || TextUtils.isEmpty(studyDetailBean.v_url)) {
                                actionLock.unlock();
                                return;
                            }
                            // A non-null detail bean hands the lock to playUrl, which releases it.
                            playUrl(studyDetailBean.v_url);
                        }
                    });
        } else {
            playUrl(studyBean.v_url);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
        List<StudyBean> list = studyAdapter.getStudies();
        // Guards against a click that arrives after the adapter data was replaced with a shorter
        // list.
        if (list == null || list.size() < 1 || list.size() <= position) {
            return;
        }

        StudyBean studyBean = list.get(position);
        playStudy(studyBean);
    }

    private void loadStudyList() {
        if (category == null) {
            LogUtils2.error(true, TAG, "intent.getExtras categoryBean == null");
            return;
        }
        StudyListRequest studyListRequest = new StudyListRequest();
        // age_type_id is sent as a fixed value regardless of the category.
        studyListRequest.age_type_id = 5;
        studyListRequest.cat_id = category.cat_id;
        studyListRequest.page = page;
        studyListRequest.size = pageSize;
        studyListRequest.type = category.type;

        RequestManager.getInstance().request(mContext, ApiUrls.STUDY_LIST, studyListRequest,
                StudyListResult.class, new ResponseCallback<StudyListResult>() {
                    @Override
                    public void onError(int errorCode, Object errorMsg) {
                    }

                    @Override
                    public void onSuccess(StudyListResult r) {

                        // A non-empty error field counts as failure even when a result object came
                        // back; an empty result leaves the grid as it was.
                        if (r == null || !TextUtils.isEmpty(r.error)) {
                            return;
                        }
                        List<StudyBean> list = r.result;
                        if (list == null || list.size() < 1) {
                            return;
                        }
                        LogUtils2.debug(true, TAG, "");
                        studyAdapter.setStudies(list);
                        studyAdapter.notifyDataSetChanged();
                    }

                });
    }

    /**
     * Must be entered with actionLock held by the current thread; it ends by unlocking, and an
     * unlock without the lock throws IllegalMonitorStateException.
     */
    public void playUrl(String playUrl) {
        loadingLayout.setVisibility(View.GONE);
        // Only a .mp3 or .MP3 suffix selects audio; every other URL, mixed case included, goes to
        // the video player.
        if (!(playUrl.endsWith(".mp3") || playUrl.endsWith(".MP3"))) {
            videoLayout.setVisibility(View.VISIBLE);
            audioLayout.setVisibility(View.GONE);
            // Stops whatever is playing before the new URL starts, so two streams never overlap.
            videoPlayer.release();
            videoPlayer.setVideoPath(playUrl);
            videoPlayer.setLooping(false);
        } else {
            audioView.play(playUrl);
            videoLayout.setVisibility(View.GONE);
            audioLayout.setVisibility(View.VISIBLE);
        }
        actionLock.unlock();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Resumes only a stopped video player, while the audio view is resumed
            // unconditionally; errors here are logged rather than allowed to crash the lifecycle.
            if (videoPlayer != null && !videoPlayer.isPlaying()) {
                videoPlayer.play();
            }
            if (audioView != null) {
                audioView.resume();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (videoPlayer != null && videoPlayer.isPlaying()) {
                videoPlayer.pause();
            }
            if (audioView != null && audioView.isPlaying()) {
                audioView.pause();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (videoPlayer != null) {
                videoPlayer.release();
            }
            if (audioView != null) {
                audioView.release();
            }
        } catch (Throwable e) {
        }
    }

}
