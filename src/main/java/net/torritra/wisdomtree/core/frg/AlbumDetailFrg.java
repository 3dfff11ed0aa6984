package net.torritra.wisdomtree.core.frg;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelia.videoplayer.Player;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import net.torritra.utils.DeviceUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.NetworkUtils;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.widget.AudioView;
import net.torritra.widget.InternalListView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.act.ZhsNumberAct;
import net.torritra.wisdomtree.core.adpater.VideoListAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.net.manager.AttentionNetManager;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.view.PlayerControllerView;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.AlbumDetailRequest;
import net.torritra.wisdomtree.net.bean.AlbumDetailResult;
import net.torritra.wisdomtree.net.bean.AlbumVideo;
import net.torritra.wisdomtree.net.bean.PayWisdomRequest;
import net.torritra.wisdomtree.net.bean.PayWisdomResult;
import net.torritra.wisdomtree.net.bean.ZhhAlbumBean;
import net.torritra.wisdomtree.net.bean.ZhhAlbumReadNumRequest;
import net.torritra.wisdomtree.net.bean.ZhhAlbumReadNumResult;

/**
 * 专辑详情页
 */
public class AlbumDetailFrg extends BaseFrg implements AdapterView.OnItemClickListener {
    private static final String TAG = AlbumDetailFrg.class.getSimpleName();
    private int wisId;
    private int albumId;
    private int currentIndex = 0;
    private int loadState = 0;
    private Player player;
    private ScrollView scrollView;
    private FrameLayout avLoading;
    private ImageView coverImage;
    private View videoContainer;
    private View audioContainer;
    private View loadingProgress;

    private RelativeLayout sourceRoot;
    private TextView titleText;
    private TextView sourceNameText;
    private TextView descText;
    private TextView playCountText;
    private ImageView avatarImage;
    private TextView userNameText;

    private LinearLayout zhhLayout;

    private LinearLayout payLayout;
    private TextView priceText;
    private Button buyButton;

    private Button attentionButton;
    private int attentionState;

    private PlayerControllerView playerControlView;
    private LinearLayout noContentLayout;
    private InternalListView videoListView;
    private VideoListAdapter videoAdapter;

    private AudioView audioView;
    private String webUrl;
    private String webTitle;
    private AlbumDetailResult.AlbumDetailData albumData;
    private ZhhAlbumBean albumBean;
    private String videoClassify = "";
    private String wisdomName = "";
    private String albumTitle;
    private Button renewalVipButton;     // 续费,开通VIP按钮
    private int memberState;            // VIP会员状态: 0:非VIP会员
    private RelativeLayout payRootLayout;
    private ReentrantLock playLock = new ReentrantLock();
    private int pageNum = 1;
    private final int pageSize = 50;


    @Override
    public int contentView() {
        return R.layout.frg_album_info;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Keeps the screen on while this page is shown, so playback is not cut by the screen
        // timeout. The translucent pixel format is set for the video surface.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);

        Bundle b = getArguments();
        if (b != null) {
            BundleParamsBean mParams = BundleParamsBean.getParamsBean(b);
            videoClassify = mParams.getStrParam("video_classify");
            wisdomName = mParams.getStrParam("wisdom_name");
            albumBean = (ZhhAlbumBean) mParams.getObjectParam("jsonStr", ZhhAlbumBean.class);
        }

        if (albumBean != null) {
            wisId = albumBean.wisId;
            albumId = albumBean.albumId;
            albumTitle = albumBean.albumTitle;
        }
        if (!TextUtils.isEmpty(albumTitle)) {
            initTitleBar(albumTitle, true);
        } else {
            initTitleBar(R.string.album_detail, true);
        }

        initViews();
    }

    private void initViews() {
        noContentLayout = (LinearLayout) findViewById(R.id.ll_no_content);
        scrollView = (ScrollView) findViewById(R.id.frg_learning_info_scroll);
        videoContainer = findViewById(R.id.learning_video_view);
        audioContainer = findViewById(R.id.sl_audio);

        avLoading = (FrameLayout) findViewById(R.id.av_loading);
        avLoading.setOnClickListener(this);
        coverImage = (ImageView) findViewById(R.id.iv_coverUrl);
        audioView = (AudioView) findViewById(R.id.av_player_no_video);// 音频
        audioView.setLineColor(getResources().getColor(R.color.white));
        loadingProgress = findViewById(R.id.loading_video_pb);
        sourceRoot = (RelativeLayout) findViewById(R.id.rl_source_root);
        sourceRoot.setOnClickListener(this);
        this.titleText = (TextView) findViewById(R.id.tv_video_name);
        sourceNameText = (TextView) findViewById(R.id.tv_source_name);
        descText = (TextView) findViewById(R.id.tv_video_name_desc);
        playCountText = (TextView) findViewById(R.id.tv_play_count);
        avatarImage = (ImageView) findViewById(R.id.iv_avatar);
        userNameText = (TextView) findViewById(R.id.tv_user_name);

        zhhLayout = (LinearLayout) findViewById(R.id.ll_zhh);
        zhhLayout.setOnClickListener(this);

        priceText = (TextView) findViewById(R.id.tv_price);
        buyButton = (Button) findViewById(R.id.btn_buy);
        buyButton.setOnClickListener(this);
        payLayout = (LinearLayout) findViewById(R.id.ll_pay);

        attentionButton = (Button) findViewById(R.id.album_attention);
        attentionButton.setOnClickListener(this);

        renewalVipButton = (Button) findViewById(R.id.btn_open_renewal_vip);
        renewalVipButton.setOnClickListener(this);
        payRootLayout = (RelativeLayout) findViewById(R.id.pay_rl);
        memberState = App.getUserInfo().is_member;
        // is_member 0 means not a VIP, which shows the open-VIP label. Members show the renewal
        // label only when vip_mode is null or "normal".
        if (memberState == 0) {
            renewalVipButton.setText(getString(R.string.go_open_vip));
        } else {
            if (App.getUserInfo().vip_mode == null || "normal".equals(App.getUserInfo().vip_mode)) {
                renewalVipButton.setText(getString(R.string.renewal));
            } else {
                renewalVipButton.setText(getString(R.string.go_open_vip));
            }
        }


        videoListView = (InternalListView) findViewById(R.id.lv_video_list);
        videoListView.setSelector(this.getResources().getDrawable(R.drawable.bg_attendance_item_selector));
        videoAdapter = new VideoListAdapter(mContext);
        videoListView.setAdapter(videoAdapter);
        videoListView.setOnItemClickListener(this);
        player = (Player) findViewById(R.id.vv_player);
        playerControlView = new PlayerControllerView(mContext);
        player.setController(playerControlView);
        player.setupViews(mContext);
        // The player fills the screen width at a 16:10 ratio. For example, 1080 px wide gives 1080
        // * 10 / 16 = 675 px high.
        int widthInt = DeviceUtils.getDisplayMetrics(mContext).widthPixels;
        int hight = DeviceUtils.getDisplayMetrics(mContext).widthPixels * 10 / 16;
        android.view.ViewGroup.LayoutParams lp = player.getLayoutParams();
        lp.width = widthInt;
        lp.height = hight;
        player.setOnVideoLoadingListener(new Player.LoadingListener() {

            @Override
            public void onLoadError() {
                loadingProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadStart() {
                loadingProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadReady(MediaPlayer mp) {
                loadingProgress.setVisibility(View.GONE);
            }
        });

        player.setVideoOrientationChangeListener(new Player.OrientationChangeListener() {
            @Override
            public void onOrientationChanged() {
                // Leaving landscape shows the title bar again and restores the pay bar only for
                // unpaid albums. Before the album has loaded, the pay bar is left as it is.
                if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    upTitleBarState(View.VISIBLE);
                    if (albumData == null) {
                        return;
                    }
                    payLayout.setVisibility(albumData.isPayed == 1 ? View.GONE
                            : View.VISIBLE);

                } else {
                    upTitleBarState(View.GONE);
                    payLayout.setVisibility(View.GONE);
                }
            }
        });

        player.setOnCompletionListener(new Player.CompletionListener() {
            @Override
            public void onCompletion() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.av_loading) {
            final List<AlbumVideo> videoList = videoAdapter.getVideos();
            if (videoList == null || videoList.size() < 1) {
                Toast.makeText(mContext, getResources().getString(R.string.learning_av_not_ready), Toast.LENGTH_SHORT).show();

            } else {
                // On a mobile network the user must confirm before playback. On wifi, or with no
                // network at all, playback starts directly. With no network the player's own error
                // path is what handles it.
                if (NetworkUtils
                        .getNetworkType(mContext) != NetworkUtils.NetworkType.wifi
                        && NetworkUtils.getNetworkType(
                        mContext) != NetworkUtils.NetworkType.noneNet) {
                    YesNoDialogV2.newInstance(
                            "", mContext.getString(R.string.play_network_check_hint),
                            mContext.getString(R.string.live_cancel_hint),
                            mContext.getString(R.string.live_confirm_hint),
                            new StateListener() {
                                @Override
                                public void onShow() {
                                    // The cover overlay always starts the first item of the list,
                                    // not currentIndex.
                                    final AlbumVideo currentVideo = videoList.get(0);
                                    updatePlayingState(videoList, 0);
                                    playVideo(currentVideo, currentVideo.type);
                                    loadReadNum(currentVideo.videoId);
                                }

                                @Override
                                public void onHide() {
                                }
                            }).showDialog(getFragmentManager(), "");
                } else {
                    final AlbumVideo currentVideo = videoList.get(0);
                    updatePlayingState(videoList, 0);
                    playVideo(currentVideo, currentVideo.type);
                    loadReadNum(currentVideo.videoId);
                }

            }
        } else if (id == R.id.rl_source_root) {
            BundleParamsBean paramsBean = new BundleParamsBean();
            paramsBean.addParam("web_url", webUrl);
            paramsBean.addParam("web_title", webTitle);
            ActivityNavigator.startActivityWithParams(mContext,
                    WebViewDetailAct.class, paramsBean);
        } else if (id == R.id.ll_zhh) {
            Intent zhh = new Intent(mContext, ZhsNumberAct.class);
            zhh.putExtra("wisdom_id", wisId);
            startActivity(zhh);

        } else if (id == R.id.btn_buy) {
            if (albumData == null) {
                return;
            }
            // The price is a string. Anything that does not parse as an int, including null,
            // leaves the amount at 0, and amounts of 0 or less never open the pay dialog.
            int payAmount = 0;
            try {
                payAmount = Integer.parseInt(albumData.price);
            } catch (Exception ignored) {
            }

            if (payAmount <= 0) {
                Toast.makeText(mContext, getString(R.string.zhd_pay_no_enough), Toast.LENGTH_SHORT).show();
            } else {
                showPayDialog(payAmount, albumData.type);
            }

        } else if (id == R.id.album_attention) {
            AttentionNetManager attentionUtil = new AttentionNetManager(getActivity());
            attentionUtil.setListener(new AttentionNetManager.AttentionCallback2() {
                @Override
                public void onFollowed() {
                    attentionState = 1;
                    updateAttentionButton(attentionState);
                }

                @Override
                public void onUnfollowed() {
                    attentionState = 0;
                    updateAttentionButton(attentionState);
                }
            });
            // The follow or unfollow request is chosen from the state the button currently shows.
            // The callbacks then flip the state only after the call reports back. The 3 passed
            // along is the same in both calls.
            if (attentionState == 0) {
                attentionUtil.follow(wisId, App.getUserInfo().user_id, 3);
            } else {
                attentionUtil.unfollow(wisId, App.getUserInfo().user_id, 3);
            }
        } else if (id == R.id.btn_open_renewal_vip) {
            // After a successful VIP purchase the button switches to the renewal label, and the
            // album is reloaded so VIP-only items can become playable.
            new GiftBagPopupFrg(mContext, null, App.getUserInfo().is_member, new GiftBagPopupFrg.PayStateListener() {
                @Override
                public void onPayResult(boolean payState) {
                    if (payState) {
                        if (renewalVipButton != null) {
                            renewalVipButton.setText(getString(R.string.renewal));
                        }
                        loadAlbumDetail();
                    }
                }
            }).showDialog(getFragmentManager(), "");
        }
    }

    private void playVideo(AlbumVideo video, int type) {
        if (video == null || player == null) {
            return;
        }

        // The lock is taken here without waiting and is released at the end of playMedia. While it
        // is held, a second tap only shows a "wait" toast, so two play requests cannot interleave
        // stop/play calls on the player.
        if (!playLock.tryLock()) {
            Toast.makeText(mContext, R.string.waitting_last_action, Toast.LENGTH_SHORT).show();
            return;
        }
        // Stopping first keeps the old stream from playing under the new one. Exceptions are
        // swallowed so that a player in an odd state does not block the new request.
        try {
            if (player.isPlaying()) {
                player.release();
            }
            if (audioView != null && audioView.isPlaying()) {
                audioView.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        initTitleBar(video.title, true);
        if (!TextUtils.isEmpty(video.url)) {
            playMedia(video.url, type);
        } else {
            Toast.makeText(mContext, "目标资源文件或不存在或已删除", Toast.LENGTH_SHORT).show();
        }

        //sc:视频播放
        String resource_type = "";
        // Type 1 is video and type 2 is audio. Any other value is tracked with an empty resource
        // type.
        if (video.type == 1) {
            resource_type = "视频";
        } else if (video.type == 2) {
            resource_type = "音频";
        }
        boolean is_vip_resource = false;
        // Flag 2 marks a VIP resource, both for tracking here and for the pay check in
        // selectVideo.
        if (video.flag == 2) {
            is_vip_resource = true;
        }

        // Falls back to the 智慧号 classify label when the page came from a wisdom account, either by
        // name or by album bean, and no classify was passed in. The label is stored in the field,
        // so later plays reuse it.
        if ((!TextUtils.isEmpty(wisdomName) || albumBean != null) && TextUtils.isEmpty(videoClassify)) {
            videoClassify = "智慧号";
        }
        SCHelperUtil.getInstance().track_video_play(mContext, resource_type, "" + video.videoId,
                video.title, is_vip_resource, "" + wisId, wisdomName, "" + albumId, albumTitle, videoClassify);
    }

    // 点击视频或音频列表响应
    @Override
    public void onItemClick(AdapterView<?> adapterView, View arg1, final int position, long id) {
        final List<AlbumVideo> videoList = videoAdapter.getVideos();
        // Guards against a tap that arrives after the list shrank, because position indexes the
        // adapter's current data.
        if (videoList == null || videoList.size() < 1 || videoList.size() <= position) {
            return;
        }

        if (NetworkUtils
                .getNetworkType(mContext) != NetworkUtils.NetworkType.wifi
                && NetworkUtils.getNetworkType(
                mContext) != NetworkUtils.NetworkType.noneNet) {
            YesNoDialogV2.newInstance(
                    "", mContext.getString(R.string.play_network_check_hint),
                    mContext.getString(R.string.live_cancel_hint),
                    mContext.getString(R.string.live_confirm_hint),
                    new StateListener() {
                        @Override
                        public void onShow() {
                            selectVideo(position, videoList);
                        }

                        @Override
                        public void onHide() {
                        }
                    }).showDialog(getFragmentManager(), "");
        } else {
            selectVideo(position, videoList);
        }
    }


    /**
     * 根据pos来选择视频资源播放
     */
    public void selectVideo(int pos, final List<AlbumVideo> videoList) {

        final AlbumVideo current_Video = videoList.get(pos);
        currentIndex = pos;
        if (!current_Video.isPlaying) {

            if (!TextUtils.isEmpty(current_Video.coverUrl)) {
                ImageLoader.getInstance().displayImage(current_Video.coverUrl, coverImage);
            }
            // The price is parsed from a string. A missing or non-numeric price parses to 0 and
            // shows the "not enough" toast instead of a dialog.
            if (current_Video.flag == 2) {
                int payAmount = 0;
                try {
                    payAmount = Integer.parseInt(albumData.price);
                } catch (Exception e) {
                }

                if (payAmount <= 0) {
                    Toast.makeText(mContext, getString(R.string.zhd_pay_no_enough), Toast.LENGTH_SHORT).show();
                } else {
                    showPayDialog(payAmount, current_Video.type);
                }
            } else {
                // The row state is updated and the read count requested before playback starts, so
                // the list highlight changes even if playVideo refuses because the lock is busy.
                initTitleBar(current_Video.title, true);
                updatePlayingState(videoList, pos);
                loadReadNum(current_Video.videoId);
                playVideo(current_Video, current_Video.type);
            }
        }
    }

    // 显示购买的确认
    public void showPayDialog(final int payAmount, int type) {
        if (albumData == null) {
            return;
        }
        YesNoDialogV2.newInstance("",

                String.format(getString(R.string.pay_tips),
                        type == 1 ? "观看" : "收听",
                        albumData.albumTitle == null ? "" : albumData.albumTitle, payAmount + "智慧豆"),
                getString(R.string.cancel), getString(R.string.quickly_pay),
                new StateListener() {

                    @Override
                    public void onShow() {
                        payWisdom(payAmount);
                    }

                    @Override
                    public void onHide() {
                    }
                }).showDialog(getFragmentManager(), "pay_zhd");
    }


    // 智慧豆支付
    public void payWisdom(final int amount) {
        showLoadingFrame(LOADING_FRAME_POST);
        PayWisdomRequest request = new PayWisdomRequest();
        if (App.getUserInfo() != null) {
            request.userId = App.getUserInfo().user_id;
            request.childId = App.getUserInfo().child_id;
        }
        request.id = "" + albumId;
        request.type = 3;
        request.wisdomQuantity = amount;
        RequestManager.getInstance().request(mContext,
                ApiUrls.PAY_WISDOM,
                request,
                PayWisdomResult.class,

                new ResponseCallback<PayWisdomResult>() {
                    @Override
                    public void onSuccess(PayWisdomResult result) throws Exception {
                        dismissLoadingFrame();
                        if (result == null || result.data == null) {
                            return;
                        }
                        if (result.data.result == 0) {
                            YesNoDialogV2.newInstance(
                                    getString(R.string.money_not_enough),
                                    getString(R.string.wisdom_dou_not_enough),
                                    getString(R.string.cancel),
                                    getString(R.string.quickly_cz),
                                    new StateListener() {
                                        @Override
                                        public void onShow() {

                                            BundleParamsBean params = new BundleParamsBean();
                                            // Passes the amount that was just needed to the top-up
                                            // screen.
                                            params.addParam("price", amount);
                                            ActivityNavigator.startActivityWithParams(mContext, GetWisdomDouFrg.class, params);

                                        }

                                        @Override
                                        public void onHide() {
                                        }
                                    }
                            ).showDialog(getFragmentManager(), "less_zhd");
                        } else if (result.data.result == 1) {
                            if (!TextUtils.isEmpty(result.data.message)) {
                                Toast.makeText(mContext, result.data.message, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, getString(R.string.buy_fail), Toast.LENGTH_SHORT).show();
                            }

                        } else if (result.data.result == 2) {
                            Toast.makeText(mContext, getString(R.string.buy_success), Toast.LENGTH_SHORT).show();
                            loadAlbumDetail();
                        }
                    }


                    @Override
                    public void onError(int errorCode, Object error) {
                        dismissLoadingFrame();
                    }
                });
    }

    // 查询视频阅读数
    private void loadReadNum(int videoId) {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            ZhhAlbumReadNumRequest request = new ZhhAlbumReadNumRequest();
            request.userId = App.getUserInfo().user_id;
            request.wisId = wisId;
            request.albumId = albumId;
            request.videoId = videoId;
            RequestManager.getInstance().request(mContext,
                    ApiUrls.ZHH_ALBUM_READ_NUM,
                    request,
                    ZhhAlbumReadNumResult.class,
                    new ResponseCallback<ZhhAlbumReadNumResult>() {
                        @Override
                        public void onSuccess(ZhhAlbumReadNumResult result) {
                            if (result != null && result.data != null) {
                                playCountText.setText(result.data.readNum + "");
                            }
                        }

                        @Override
                        public void onError(int errorCode, Object error) {

                        }
                    }, false);
        }
    }

    // 修改当前视频的播放状态
    public void updatePlayingState(List<AlbumVideo> albumList, int currentPosition) {
        for (int i = 0; i < albumList.size(); i++) {
            if (i == currentPosition && !albumList.get(i).isPlaying) {
                albumList.get(i).isPlaying = true;
                albumList.set(i, albumList.get(i));
            } else if (i != currentPosition && albumList.get(i).isPlaying) {
                albumList.get(i).isPlaying = false;
                albumList.set(i, albumList.get(i));
            }
        }
        videoAdapter.setVideos(albumList);
        videoAdapter.notifyDataSetChanged();
    }

    // 获取专辑详细信息
    private void loadAlbumDetail() {
        showLoadingFrame(LOADING_FRAME_LOADING);
        AlbumDetailRequest request = new AlbumDetailRequest();
        if (App.getUserInfo() != null) {
            request.userId = App.getUserInfo().user_id;
            request.childId = App.getUserInfo().child_id;
        }
        request.albumId = albumId;
        request.wisId = wisId;
        RequestManager.getInstance().request(mContext,
                ApiUrls.ALBUM_DETAIL,
                request,
                AlbumDetailResult.class,
                new ResponseCallback<AlbumDetailResult>() {
                    @Override
                    public void onSuccess(AlbumDetailResult result) throws Exception {
                        dismissLoadingFrame();
                        if (result == null || result.data == null) {
                            noContentLayout.setVisibility(View.VISIBLE);
                            return;
                        }
                        // Binding happens before albumData is stored. bindAlbumData works only on
                        // its argument, so the order does not affect it.
                        bindAlbumData(result.data);
                        albumData = result.data;
                        final ArrayList<AlbumVideo> videoList = albumData.videoList;
                        if (videoList == null || videoList.size() < 1) {
                            noContentLayout.setVisibility(View.VISIBLE);
                        } else {
                            // Only an exact "0" price hides the pay area. An empty or missing
                            // price keeps it visible.
                            if (!TextUtils.isEmpty(albumData.price) && "0".equals(albumData.price)) {
                                payRootLayout.setVisibility(View.GONE);
                            } else {
                                payRootLayout.setVisibility(View.VISIBLE);
                            }
                            // 加载默认封面
                            if (ListUtils.size(videoList) > currentIndex) {
                                if (!TextUtils.isEmpty(videoList.get(currentIndex).coverUrl)) {
                                    ImageLoader.getInstance().displayImage(videoList.get(currentIndex).coverUrl, coverImage);
                                }
                            }
                            videoAdapter.setVideos(videoList);
                            videoAdapter.notifyDataSetChanged();
                        }
                    }


                    @Override
                    public void onError(int errorCode, Object error) {
                        dismissLoadingFrame();
                        noContentLayout.setVisibility(View.VISIBLE);

                    }
                });
    }

    private void bindAlbumData(AlbumDetailResult.AlbumDetailData data) {

        if (!TextUtils.isEmpty(data.headSculptureUrl)) {
            AvatarLoader.displayAvatar(data.headSculptureUrl, avatarImage);
        }
        if (!TextUtils.isEmpty(data.name)) {
            userNameText.setText(data.name);
        }
        playCountText.setText(data.readNum + "");
        // isPayed 1 hides the price bar. Any other value shows it with the raw price string.
        if (data.isPayed == 1) {
            payLayout.setVisibility(View.GONE);
        } else {
            payLayout.setVisibility(View.VISIBLE);
            priceText.setText(data.price);
        }
        titleText.setText(TextUtils.isEmpty(data.albumTitle) ? "" : data.albumTitle);
        descText.setText(TextUtils.isEmpty(data.introduction) ? "" : data.introduction);
        // isAttention 0 means not followed, and any other value means followed. The field drives
        // whether a tap on the button follows or unfollows.
        attentionState = data.isAttention;
        updateAttentionButton(attentionState);
    }

    // 关注按钮
    private void updateAttentionButton(int attentionState) {
        if (attentionState == 0) {
            attentionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.zhh_album_attention));
            attentionButton.setText(getResources().getString(R.string.attention));
        } else {
            attentionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.zhh_album_attented));
            attentionButton.setText(getResources().getString(R.string.attented));
        }
    }

    /**
     * Type 2 goes to the audio view and any other type goes to the video player. Only one of the
     * two containers is visible afterwards. This method ends by releasing the lock taken in
     * playVideo, so it must only be reached from a path that holds that lock.
     */
    public void playMedia(String videoUrl, int type) {
        avLoading.setVisibility(View.GONE);
        if (type == 2) {              //音频
            audioView.play(encodeUrl(videoUrl));
            videoContainer.setVisibility(View.GONE);
            audioContainer.setVisibility(View.VISIBLE);
        } else {                        //视频
            videoContainer.setVisibility(View.VISIBLE);
            audioContainer.setVisibility(View.GONE);
            // Stops any earlier stream before the new URL starts, because playVideo only stops the
            // player when it reports isPlaying.
            player.release();
            player.setVideoPath(encodeUrl(videoUrl));
            player.setLooping(false);
        }
        // Releases the lock acquired by tryLock in playVideo. ReentrantLock requires the unlock to
        // run on the thread that owns the lock.
        playLock.unlock();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadAlbumDetail();

        // The player and audio view resume only if they were paused. Any exception is caught, so a
        // failure here does not block the reload above.
        try {
            if (player != null && !player.isPlaying()) {
                player.play();
            }
            if (audioView != null) {
                audioView.resume();
            }
            // Posting the scroll lets it run after layout, so the page returns to the top once
            // content has been measured.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, 0);
                    scrollView.smoothScrollTo(0, 0);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (player != null && player.isPlaying()) {
                player.pause();
            }
            if (audioView != null && audioView.isPlaying()) {
                audioView.pause();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops video and releases the audio view when the fragment goes away. Errors are ignored
     * during teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (player != null) {
                player.release();
            }
            if (audioView != null) {
                audioView.release();
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the title bar and portrait shows it again. In both cases the scroll
        // resets to the top after layout so the player stays in view.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            upTitleBarState(View.GONE);
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, 0);
                    scrollView.smoothScrollTo(0, 0);
                }
            });
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            upTitleBarState(View.VISIBLE);
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, 0);
                    scrollView.smoothScrollTo(0, 0);
                }
            });

        }
    }

    public String encodeUrl(String strUrl) {
        String[] parts = strUrl.split("/");
        for (int i = 1; i < parts.length; i++) {
            try {
                parts[i] = URLEncoder.encode(parts[i], "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            parts[0] += "/" + parts[i];
        }
        // URLEncoder writes spaces as "+", which is form encoding. This turns them into "%20" for
        // use in a path.
        parts[0] = parts[0].replaceAll("\\+", "%20");
        // URLEncoder already encodes braces in the later segments, so these two replacements only
        // change braces left raw in the first segment.
        parts[0] = parts[0].replaceAll("\\{", "%7B");
        parts[0] = parts[0].replaceAll("\\}", "%7D");
        // Puts back colons that URLEncoder encoded, such as a port after the host. Without this,
        // "host:8080" would reach the player as "host%3A8080".
        parts[0] = parts[0].replaceAll("%3A", "\\:");
        return parts[0];
    }

}
