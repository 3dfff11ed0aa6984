package net.torritra.wisdomtree.core.live.act;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoView;

import net.torritra.utils.image2.AvatarLoader;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.act.ZhsNumberAct;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.live.utils.LiveUtils;
import net.torritra.wisdomtree.core.live.widget.MyMediaController;
import net.torritra.wisdomtree.core.live.widget.ProductListPopup;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.HttpCallback;
import net.torritra.wisdomtree.net.NetClient;
import net.torritra.wisdomtree.net.bean.PlayBackNumRequest;
import net.torritra.wisdomtree.net.bean.PlayBackNumResult;
import net.torritra.wisdomtree.net.bean.ProductListResult;
import net.torritra.wisdomtree.net.bean.live.StreamListResult;

/**
 * Plays back a recorded live stream taken from the "stream" extra, shows host details, and lets
 * viewers open the product list.
 */
public class LivePlayBackAct extends BaseFragAct implements MyMediaController.OnShowProductListListener,
        ProductListPopup.OnProductSelectListener {

    private static final String TAG = LivePlayBackAct.class.getSimpleName();
    private Context mContext;
    private View fl_live_root_layout;
    private View liv_reply_input;
    private TextView tv_user_name;
    private TextView tv_live_watch_people_num;
    private TextView tv_flower_num;
    private ImageView iv_user_avatar;
    private ImageView iv_live_close;
    private RelativeLayout rl_user_layout;

    private ProductListPopup pLivePlayReply;
    private PLVideoView mVideoView;
    private String mLiveStreamPath;
    private MyMediaController mMediaController;
    /**
     * Despite its name this is true while paused: set in onPause and cleared in onResume;
     * showToast stays silent while it is true.
     */
    private boolean isOnResume;
    private StreamListResult.StreamInfo mStreamInfo;
    private Toast mToast = null;

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_live_backplay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mContext = this;
        if (getIntent() != null) {
            mStreamInfo = (StreamListResult.StreamInfo) getIntent().getSerializableExtra("stream");
        }
        // Without stream info the player and views are never set up, so every later use of them
        // depends on this check.
        if (mStreamInfo != null) {
            mLiveStreamPath = mStreamInfo.playbackUrl;

            mVideoView = (PLVideoView) findViewById(R.id.video_view);

            View loadingView = findViewById(R.id.LoadingView);
            mVideoView.setBufferingIndicator(loadingView);

            AVOptions options = new AVOptions();
            options.setInteger("timeout", 10 * 1000);
            options.setInteger("get-av-frame-timeout", 10 * 1000);
            options.setInteger("probesize", 128 * 1024);
            // 0 selects on-demand rather than live mode, since the playback URL is a recording.
            options.setInteger("live-streaming", 0);
            // 0 keeps hardware decoding off, so software decoding is used.
            options.setInteger("mediacodec", 0);

            mVideoView.setDisplayAspectRatio(2);
            mVideoView.setAVOptions(options);
            mVideoView.setOnInfoListener(mInfoListener);
            mVideoView.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
            mVideoView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
            mVideoView.setOnCompletionListener(mOnCompletionListener);
            mVideoView.setOnSeekCompleteListener(mOnSeekCompleteListener);
            mVideoView.setOnErrorListener(mOnErrorListener);
            mVideoView.setVideoPath(mLiveStreamPath);

            mMediaController = new MyMediaController(mContext, false,
                    false);
            // Client type 3 gets no buy button in the controller.
            if (App.getAppType() == 3) {
                mMediaController.setBuyVisible(View.GONE);
            }
            mMediaController.setShowProductListViewListenenr(this);
            mVideoView.setMediaController(mMediaController);
            initView();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        isOnResume = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forgets the current toast on pause, so the next toast does not cancel a toast from the
        // stale reference.
        mToast = null;

        isOnResume = true;
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        // pLivePlayReply is created only in initView, which runs only when stream info was
        // present.
        if (pLivePlayReply != null) {
            pLivePlayReply.dismiss();
        }
        pLivePlayReply = null;

        mMediaController = null;
    }

    private void initView() {
        fl_live_root_layout = findViewById(R.id.fl_live_root_layout);
        if (Build.VERSION.SDK_INT >= 19) {
            fl_live_root_layout.setPadding(0, LiveUtils.getStatusBarHeight(mContext), 0, 0);
        }
        liv_reply_input = findViewById(R.id.liv_reply_input);
        rl_user_layout = (RelativeLayout) findViewById(R.id.rl_user_layout);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_live_watch_people_num = (TextView) findViewById(R.id.tv_live_watch_people_num);
        tv_flower_num = (TextView) findViewById(R.id.tv_flower_num);
        iv_user_avatar = (ImageView) findViewById(R.id.iv_user_avatar);
        iv_live_close = (ImageView) findViewById(R.id.iv_live_close);

        iv_live_close.setOnClickListener(this);
        rl_user_layout.setOnClickListener(this);
        if (mStreamInfo != null) {
            if (!TextUtils.isEmpty(mStreamInfo.headSculptureUrl)) {
                AvatarLoader.displayAvatar(mStreamInfo.headSculptureUrl, iv_user_avatar);
            }
            tv_user_name.setText(TextUtils.isEmpty(mStreamInfo.name) ? "" : mStreamInfo.name);
            tv_live_watch_people_num.setText(String.format(getString(R.string.live_watched_people_num_str), mStreamInfo.joinPlaybackNum + ""));
            tv_flower_num.setText(mStreamInfo.praiseNum + "");
        }
        // Reads mStreamInfo directly, so it relies on the non-null check done by the caller in
        // onCreate.
        pLivePlayReply = new ProductListPopup(mContext, this, mStreamInfo.wisdomnumber);
        // Reports one more playback to the server in the background; the response is not used.
        addPlaybackNum();
    }

    public void addPlaybackNum() {
        PlayBackNumRequest request = new PlayBackNumRequest();
        request.userId = App.getUserInfo().user_id;
        request.id = mStreamInfo.id;
        NetClient.getInstance().requestBackground(mContext, ApiUrls.PLAYBACK_NUM, request, PlayBackNumResult.class, new HttpCallback<PlayBackNumResult>() {
            @Override
            public void onSuccess(PlayBackNumResult result) throws Exception {
                if (result.data.result == 0) {

                }
            }

            @Override
            public void onFailure(int errorType, Object errorMsg) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_live_close) {
            finish();
        } else if (id == R.id.rl_user_layout) {
            Intent toZhsIntent = new Intent(mContext, ZhsNumberAct.class);
            toZhsIntent.putExtra("wisdom_id", mStreamInfo.wisdomnumber);
            startActivity(toZhsIntent);
        }
    }

    private PLMediaPlayer.OnInfoListener mInfoListener = new PLMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(PLMediaPlayer mp, int what, int extra) {
            Log.d(TAG, "onInfo: " + what + ", " + extra);
            return false;
        }
    };

    private PLMediaPlayer.OnErrorListener mOnErrorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer mp, int errorCode) {
            Log.e(TAG, "Error happened, errorCode = " + errorCode);
            switch (errorCode) {
                case -5:
                    showToast("Network IO Error !");
                    break;
                case -11:
                    showToast("服务器连接断开");
                    break;
                case -110:
                    showToast("连接服务器超时，请稍后尝试");
                    break;
                case -825242872:
                    showToast("Unauthorized Error !");
                    break;
                case -111:
                    showToast("服务器拒绝连接");
                    break;
                case -2:
                    showToast("资源获取失败");
                    break;
                case -875574520:
                    showToast("资源正在转码中，请稍后观看！");
                    break;
                case -541478725:
                    showToast("Empty playlist !");
                    break;
                case -2001:
                    showToast("Prepare timeout !");
                    break;
                case -2002:
                    showToast("Read frame timeout !");
                    break;
                default:
                    showToast("unknown error !");
                    break;
            }
            // Every error, whichever code, reloads the same path and starts again, and returning
            // true marks the error as handled.
            mVideoView.setVideoPath(mLiveStreamPath);
            mVideoView.start();
            return true;
        }
    };

    private PLMediaPlayer.OnCompletionListener mOnCompletionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer mp) {
            Log.d(TAG, "Play Completed !");
        }
    };

    private PLMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new PLMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(PLMediaPlayer mp, int percent) {
            Log.d(TAG, "onBufferingUpdate: " + percent);
        }
    };

    private PLMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = new PLMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(PLMediaPlayer mp) {
            Log.d(TAG, "onSeekComplete !");
        }
    };

    private PLMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = new PLMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(PLMediaPlayer mp, int width, int height) {
            Log.d(TAG, "onVideoSizeChanged: " + width + "," + height);
        }
    };


    private void showToast(final String str) {
        // No toast while the screen is paused; runOnUiThread is used because player callbacks may
        // arrive off the main thread.
        if (!isOnResume) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Cancels the previous toast so repeated errors replace each other instead of
                    // queuing up.
                    if (mToast != null) {
                        mToast.cancel();
                    }
                    mToast = Toast.makeText(LivePlayBackAct.this, str, Toast.LENGTH_SHORT);
                    mToast.show();
                }
            });
        }
    }

    @Override
    public void showProductList() {
        if (pLivePlayReply != null) {
            pLivePlayReply.showAt(liv_reply_input);
        }
    }

    @Override
    public void onProductSelected(ProductListResult.ProdutPriceInfo info) {
        // Opens the product's pay URL in a web page with an empty title.
        WebViewDetailAct.start(mContext, info.payUrl, "");
    }
}
