package net.torritra.wisdomtree.core.live.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torritra.torvetia.huanxin.bean.Conversation;
import com.torritra.torvetia.huanxin.bean.IMMsg;
import com.torritra.torvetia.huanxin.utils.ChatHelper;
import com.torritra.torvetia.huanxin.utils.ChatMessageBuilder;
import com.pili.pldroid.player.c_2;
import com.pili.pldroid.player.widget.PLVideoView;

import java.util.Timer;
import java.util.TimerTask;

import net.torritra.utils.LogUtils2;
import net.torritra.utils.NetworkUtils;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.widget.DensityUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.act.ZhsNumberAct;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.dialog.OkCancelDialog;
import net.torritra.wisdomtree.core.listener.OkCancelListener;
import net.torritra.wisdomtree.core.live.adapter.ChatRoomAdapter;
import net.torritra.wisdomtree.core.live.anim.HeartLayout;
import net.torritra.wisdomtree.core.live.utils.LiveUtils;
import net.torritra.wisdomtree.core.live.widget.ChatInputPopup;
import net.torritra.wisdomtree.core.live.widget.ChatInputView;
import net.torritra.wisdomtree.core.live.widget.GoodsListPopup;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.HttpCallback;
import net.torritra.wisdomtree.net.NetClient;
import net.torritra.wisdomtree.net.bean.ChatRoomInfo;
import net.torritra.wisdomtree.net.bean.LiveInfoRequest;
import net.torritra.wisdomtree.net.bean.LiveInfoResult;
import net.torritra.wisdomtree.net.bean.LivePraiseRequest;
import net.torritra.wisdomtree.net.bean.LivePraiseResult;
import net.torritra.wisdomtree.net.bean.ProductListResult;
import net.torritra.wisdomtree.net.bean.ReduceJoinNumRequest;
import net.torritra.wisdomtree.net.bean.ReduceJoinNumResult;
import net.torritra.wisdomtree.net.bean.StreamStatusRequest;
import net.torritra.wisdomtree.net.bean.StreamStatusResult;
import net.torritra.wisdomtree.net.bean.live.StreamListResult;

public class LivePlayerAct extends BaseFragAct implements GoodsListPopup.OnProductClickListener, ChatInputView.OnSendListener {
    private static final String TAG = LivePlayerAct.class.getSimpleName();

    private FrameLayout rootLayout;
    private HeartLayout heartLayout;
    private ImageView flowerAnimImage;
    private ListView chatListView;
    private RelativeLayout userLayout;
    private LinearLayout loadingView;
    private LinearLayout bottomLayout;
    private LinearLayout bottomLiveLayout;
    private ImageView avatarImage, settingOrFlowerButton, closeButton;
    private TextView userNameText, watchPeopleText, goodsListButton, flowerNumText, addViewText, chatInputText;
    private ChatInputPopup inputPopup;
    private GoodsListPopup goodsListPopup;
    // 聊天
    private ChatRoomInfo chatRoomInfo;
    private Conversation conversation;
    private NewRoomMessageBroadcastReceiver messageReceiver;
    private ChatRoomAdapter chatAdapter;
    // 直播
    private StreamListResult.StreamInfo streamInfo;
    private PLVideoView videoView;
    private String liveUrl = null;
    private GestureDetector gestureDetector;
    private Context activityContext;
    private Toast toast = null;
    /**
     * Starts true, so showToast and the reconnect handler do nothing until the first onResume.
     */
    private boolean isPaused = true;
    boolean streamConnected;
    /**
     * These must stay compile-time constants (final with literal values) because
     * setControlsVisible uses them as switch case labels.
     */
    final int directionRight = 0;
    final int directionLeft = 1;
    private View replyInputView;

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_live_player;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        activityContext = this;
        if (getIntent() != null) {
            streamInfo = (StreamListResult.StreamInfo) getIntent().getSerializableExtra("stream");
        }
        // The "stream" extra is required. streamInfo is read here and in most methods without a
        // null check, so the activity cannot start without it.
        liveUrl = streamInfo.liveRtmpUrl;
        // initViews must run first. It assigns videoView, and initPlayerOptions calls it straight
        // away.
        initViews();
        initPlayerOptions(0);
    }

    /**
     * 播放器设置参数
     *
     * @param mediaCodec 是否硬解码
     */
    private void initPlayerOptions(int mediaCodec) {
        com.pili.pldroid.player.a_2 options = new com.pili.pldroid.player.a_2();
        options.b("timeout", 10 * 1000);    // 连接超时时长
        options.b("get-av-frame-timeout", 10 * 1000);    // 读取数据帧超时时长
        options.b("probesize", 128 * 1024);    // set probe size when open stream
        options.b("live-streaming", 1);
        options.b("delay-optimization", 1);
        options.b("mediacodec", mediaCodec);
        options.b("start-on-prepared", 1);
        // 设置视频缩放模式
        videoView.setDisplayAspectRatio(2);
        videoView.setAVOptions(options);
    }

    private void initViews() {
        rootLayout = (FrameLayout) findViewById(R.id.fl_live_player_root);
        heartLayout = (HeartLayout) findViewById(R.id.heart_layout);
        userLayout = (RelativeLayout) findViewById(R.id.rl_user_layout);
        flowerAnimImage = (ImageView) findViewById(R.id.iv_anim_flower);
        chatListView = (ListView) findViewById(R.id.lv_chat_list);
        loadingView = (LinearLayout) findViewById(R.id.LoadingView);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom_layout);
        bottomLiveLayout = (LinearLayout) findViewById(R.id.ll_live_bottom_layout);
        // videoview
        videoView = (PLVideoView) findViewById(R.id.VideoView);
        videoView.setBufferingIndicator(loadingView);
        // listeners
        videoView.setOnInfoListener(infoListener);
        videoView.setOnVideoSizeChangedListener(sizeChangedListener);
        videoView.setOnBufferingUpdateListener(bufferingListener);
        videoView.setOnCompletionListener(completionListener);
        videoView.setOnSeekCompleteListener(seekListener);
        videoView.setOnErrorListener(errorListener);
        videoView.setVideoPath(liveUrl);

        userNameText = (TextView) findViewById(R.id.tv_user_name);    // 直播中主播名
        watchPeopleText = (TextView) findViewById(R.id.tv_live_watch_people_num);        // 参与人数
        goodsListButton = (TextView) findViewById(R.id.tv_live_show_goods_list);    // 查看商品列表按钮
        flowerNumText = (TextView) findViewById(R.id.tv_flower_num);        // 获取的红花总数
        addViewText = (TextView) findViewById(R.id.tv_add_view);        // 赠送的红花数
        chatInputText = (TextView) findViewById(R.id.tv_show_live_imput);    // 聊天输入框
        replyInputView = findViewById(R.id.liv_reply_input);    // 聊天输入框背景
        avatarImage = (ImageView) findViewById(R.id.iv_user_avatar);        // 头像
        settingOrFlowerButton = (ImageView) findViewById(R.id.iv_live_setting_or_flower);
        settingOrFlowerButton.setImageResource(R.drawable.icon_flower_btn);    // 设置或赠送红花按钮
        closeButton = (ImageView) findViewById(R.id.iv_live_close);        // 关闭
        closeButton.setOnClickListener(this);
        goodsListButton.setOnClickListener(this);
        chatInputText.setOnClickListener(this);
        settingOrFlowerButton.setOnClickListener(this);
        userLayout.setOnClickListener(this);
        if (App.getAppType() == 3) {// 该类型客户端不显示商品列表
            goodsListButton.setVisibility(View.GONE);
        }
        if (Build.VERSION.SDK_INT >= 19) {
            rootLayout.setPadding(0, LiveUtils.getStatusBarHeight(activityContext), 0, 0);
        }
        if (streamInfo != null) {
            if (!TextUtils.isEmpty(streamInfo.headSculptureUrl)) {
                AvatarLoader.displayAvatar(streamInfo.headSculptureUrl, avatarImage);// 用户头像
            }
            userNameText.setText(TextUtils.isEmpty(streamInfo.name) ? "" : streamInfo.name);
            watchPeopleText.setText(String.format(getString(R.string.live_watch_people_num_str), streamInfo.joinNum));
            flowerNumText.setText(streamInfo.praiseNum + "");
        }
        // Type 2 only asks the server for current praise info. The callback calls refreshLiveInfo
        // only for type 1, so this initial call updates no views.
        sendPraise(2); // 页面初始化完成后请求赞的信息
        // POPUP
        goodsListPopup = new GoodsListPopup(activityContext, this,
                streamInfo.wisdomnumber);
        inputPopup = new ChatInputPopup(activityContext, this);
        // 手势
        gestureDetector = new GestureDetector(activityContext, gestureListener);
        // 定时刷新页面数据的task
        refreshTimer.schedule(refreshTimerTask, 0, 60 * 1000);
        // 聊天室
        try {
            if (!TextUtils.isEmpty(streamInfo.chatRoomInfo)) {
                Gson gson = new Gson();
                chatRoomInfo = gson.fromJson(streamInfo.chatRoomInfo, ChatRoomInfo.class);
                joinChatRoom();
                messageReceiver = new NewRoomMessageBroadcastReceiver();
                IntentFilter filter = new IntentFilter("net.torritra.wisdomtree.core.live.act.NewRoomMessageBroadcastReceiver.ACTION");
                // Priority 5 places this receiver in the ordered-broadcast chain. Together with
                // abortBroadcast in onReceive, it stops lower-priority receivers from getting the
                // same message while this screen is registered.
                filter.setPriority(5);
                registerReceiver(messageReceiver, filter);
                conversation = ChatHelper.getInstance().findConversation(chatRoomInfo.data.id);
                if (conversation != null) {
                    conversation.getSession().resetUnsetMsgCount();
                }
                chatAdapter = new ChatRoomAdapter(this, chatRoomInfo.data.id, App.getUserInfo());
                chatListView.setAdapter(chatAdapter);
                chatAdapter.refresh();
                int count = chatAdapter.getCount();
                // On an empty history nothing is selected, because count - 1 would be -1.
                if (count > 0) {
                    chatListView.setSelection(count - 1);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放器回调
     */
    private c_2.d_2 infoListener = new c_2.d_2() {
        @Override
        public boolean a(c_2 mp, int what, int extra) {
            Log.d(TAG, "onInfo: " + what + ", " + extra);
            return false;
        }
    };
    private c_2.b_2 completionListener = new c_2.b_2() {
        @Override
        public void a(c_2 mp) {
            Log.d(TAG, "Play Completed !");
            // 播放结束时检查直播流状态
            checkStreamStatus();
        }
    };
    private c_2.a_2 bufferingListener = new c_2.a_2() {
        @Override
        public void a(c_2 mp, int percent) {
            Log.d(TAG, "onBufferingUpdate: " + percent);
        }
    };
    private c_2.f seekListener = new c_2.f() {
        @Override
        public void a(c_2 mp) {
            Log.d(TAG, "onSeekComplete !");
        }
    };
    private c_2.g sizeChangedListener = new c_2.g() {
        @Override
        public void a(c_2 mp, int width, int height) {
            Log.d(TAG, "onVideoSizeChanged: " + width + "," + height);
        }
    };
    private c_2.c_3 errorListener = new c_2.c_3() {
        @Override
        public boolean a(c_2 mp, int errorCode) {
            Log.e(TAG, "Error happened, errorCode = " + errorCode);
            switch (errorCode) {
                // The toast text is the only meaning these codes are given here. Codes without a
                // case fall through silently and still reach the status check below.
                case -875574520:
                    showToast("资源正在转码中，请稍后观看！");
                    break;
                case -2003:
                    // Re-applies the player options with the same value 0 that onCreate passes.
                    initPlayerOptions(0);
                    break;
                case -111:
                    showToast("服务器拒绝连接");
                    break;
                case -110:
                    showToast("连接服务器超时，请稍后尝试");
                    break;
                case -11:
                    showToast("服务器连接断开");
                    break;
                case -2:
                    showToast("资源获取失败");
                    break;
                default:
                    break;
            }

            // The stream status is only queried when some network exists. With no network, the
            // error is just logged and toasted.
            if (NetworkUtils.getNetworkType(activityContext) != NetworkUtils.NetworkType.noneNet) {
                checkStreamStatus();
            }

            // Returning true reports the error as handled to the player.
            return true;
        }
    };


    /**
     * 尝试重连
     */
    private void reconnect() {
        showToast("正在重连...");
        // Clears any pending retry first, so repeated calls leave exactly one message pending. It
        // fires 500 ms later.
        reconnectHandler.removeCallbacksAndMessages(null);
        reconnectHandler.sendMessageDelayed(reconnectHandler.obtainMessage(1), 500);
    }

    protected Handler reconnectHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Retries only while the screen is resumed. With no network it reschedules itself
                // every 500 ms until the network returns or the screen pauses.
                if (!isPaused && LiveUtils.isLiveStreamingAvailable()) {
                    if (!LiveUtils.isNetworkAvailable(activityContext)) {
                        //网络不可用时稍后再试
                        reconnect();
                    } else {
                        checkStreamStatus();
                    }
                }
            }
        }
    };

    /**
     * @param text
     * @description 弹窗显示文字
     */
    private void showToast(final String text) {
        // Toasts are dropped while paused. The previous toast is cancelled before showing a new
        // one, so rapid errors replace each other instead of queueing.
        if (!isPaused) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(activityContext, text, Toast.LENGTH_SHORT);
                    toast.show();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int v_id = v.getId();
        if (v_id == R.id.iv_live_close) {
            onBackPressed();
        } else if (v_id == R.id.tv_live_show_goods_list) {
            if (LiveUtils.isClickAllowed()) {
                if (goodsListPopup != null) {
                    goodsListPopup.show(chatInputText);
                }
            }
        } else if (v_id == R.id.tv_show_live_imput) {
            if (LiveUtils.isClickAllowed()) {
                inputPopup.show(replyInputView);
            }
        } else if (v_id == R.id.iv_live_setting_or_flower) {
            // 发红花
            if (LiveUtils.isClickIntervalPassed(100)) {
                if (bottomLiveLayout.getVisibility() == View.VISIBLE) {
                    heartLayout.addHeart();
                    flyToTarget(flowerNumText, addViewText);
                    sendPraise(1);
                }
            }
        } else if (v_id == R.id.rl_user_layout) {
            // 跳转到个人简介
            Intent intent = new Intent(activityContext, ZhsNumberAct.class);
            intent.putExtra("wisdom_id", streamInfo.wisdomnumber);
            startActivity(intent);
        }
    }

    /**
     * 回主页
     */
    @Override
    public void onBackPressed() {
        // Leaving the room, sending the viewer decrement and finishing all happen only on this
        // path. Closing through the error dialog leaves the room but sends no decrement.
        if (chatRoomInfo != null) {
            ChatHelper.getInstance().leaveChatRoom(chatRoomInfo.data.id); // 退出聊天室
        }
        reduceJoinNumber();//退出直播间 上传直播人数减一
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        if (videoView != null) {
            videoView.a();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Dropping the reference on pause means the next toast after resume does not cancel one
        // made before the pause.
        toast = null;
        isPaused = true;
        if (videoView != null) {
            videoView.b();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.e();
        }
        refreshTimer.cancel();
        heartLayout.clean();
        if (messageReceiver != null) {
            unregisterReceiver(messageReceiver);
        }
    }

    //获取手势
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touches on the activity go to the gesture detector; only flings are acted on.
        return gestureDetector.onTouchEvent(event);
    }

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float deltaX = e2.getX() - e1.getX();
            float deltaY = e2.getY() - e1.getY();
            // A rightward fling hides the overlays and a leftward one shows them. A fling with no
            // horizontal change leaves them as they are.
            if (deltaX > 0) {
                setControlsVisible(directionRight);
            } else if (deltaX < 0) {
                setControlsVisible(directionLeft);
            }
            return true;
        }
    };

    public void setControlsVisible(int direction) {
        switch (direction) {
            case directionRight: // 向右
                System.out.println("go right");
                flowerNumText.setVisibility(View.INVISIBLE);
                userLayout.setVisibility(View.INVISIBLE);
                bottomLayout.setVisibility(View.GONE);
                break;
            case directionLeft: // 向左
                System.out.println("go left");
                bottomLayout.setVisibility(View.VISIBLE);
                flowerNumText.setVisibility(View.VISIBLE);
                userLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The target is given the source's measured width and a 10 dp right margin, then animated.
     * Both animations start after 500 ms. The move lasts 1000 ms (ending at 1500 ms) and the fade
     * lasts 1500 ms (ending at 2000 ms), after which the target is hidden again.
     */
    public void flyToTarget(final View sourceView, final View targetView) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) targetView.getLayoutParams();
        params.width = sourceView.getMeasuredWidth();
        params.rightMargin = DensityUtils.dp2px(activityContext, 10);
        targetView.setLayoutParams(params);
        targetView.setVisibility(View.VISIBLE);
        // The horizontal move runs from 0 to the target's own x. The vertical move is the gap
        // between source and target, e.g. source y 100 and target y 400 gives -300, moving up by
        // 300 px.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, targetView.getX(), 0,
                sourceView.getY() - targetView.getY());
        translateAnimation.setStartOffset(500);
        translateAnimation.setDuration(1000);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setStartOffset(500);
        alphaAnimation.setDuration(1500);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                targetView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        targetView.startAnimation(animationSet);
    }

    public void sendPraise(final int type) {
        LivePraiseRequest livePraiseRequest = new LivePraiseRequest();
        livePraiseRequest.userId = App.getUserInfo().user_id;
        livePraiseRequest.id = streamInfo.id;
        livePraiseRequest.type = type; //类型：1赞；2刷新
        NetClient.getInstance().request(activityContext, ApiUrls.LIVE_PRAISE, livePraiseRequest, LivePraiseResult.class,
                new HttpCallback<LivePraiseResult>() {
                    @Override
                    public void onSuccess(LivePraiseResult result) throws Exception {
                        // Only a real praise (type 1) triggers a refresh of counts; failures are
                        // ignored.
                        if (type == 1) refreshLiveInfo(); //点赞后刷新数据
                    }

                    @Override
                    public void onFailure(int statusCode, Object object) {

                    }
                }
        );
    }

    public void refreshLiveInfo() {
        LiveInfoRequest request = new LiveInfoRequest();
        request.userId = App.getUserInfo().user_id;
        request.id = streamInfo.id;
        request.wisdomnumber = streamInfo.wisdomnumber;
        NetClient.getInstance().request(activityContext, ApiUrls.LIVE_INFO, request,
                LiveInfoResult.class, new HttpCallback<LiveInfoResult>() {

                    @Override
                    public void onSuccess(LiveInfoResult result) throws Exception {
                        // The response's data field is dereferenced directly. The views show the
                        // server's latest viewer and praise counts.
                        watchPeopleText.setText(String.format(getString(R.string.live_watch_people_num_str), result.data.joinNum));
                        flowerNumText.setText(result.data.praiseNum + "");
                        LogUtils2.e(TAG, "定时拉取最新=====================>  观看人数:" + result.data.joinNum + "   小红花:" + result.data.praiseNum);
                    }

                    @Override
                    public void onFailure(int statusCode, Object object) {
                    }
                });
    }

    protected void joinChatRoom() {
        // When not yet logged in, this call logs in first and then joins the room. If there is
        // no user, it tries to join directly.
        if (!ChatHelper.getInstance().isLoggedIn() && App.getUserInfo() != null) {
            ChatHelper.getInstance().login(activityContext, App.getUserInfo().user_id);
        }
        {
            ChatHelper.getInstance().joinChatRoom(chatRoomInfo.data.id, new ChatHelper.ChatRoomListener() {
                @Override
                public void onJoinSuccess() {
                    // The conversation is fetched and cleared on the UI thread because it is
                    // shared with the receiver and sendChatText, which also run there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            conversation = ChatHelper.getInstance().
                                    getConversation(chatRoomInfo.data.id, Conversation.ConversationType.ChatRoom);
                            if (conversation != null) {
                                conversation.getSession().clear();
                            }
                        }
                    });
                }

                @Override
                public void onChatRoomDestroyed(String roomId, String roomName) {
                    // Finishes only if the destroyed room is this stream's room.
                    if (roomId.equals(chatRoomInfo.data.id)) {
                        finish();
                    }
                }

                @Override
                public void onMemberRemoved(String roomId, String roomName, String initiator) {
                    // Leaves and finishes only when the removal concerns this room and the
                    // initiator equals the current chat user.
                    if (roomId.equals(chatRoomInfo.data.id) && ChatHelper.getInstance().getCurrentUser().equals(initiator)) {
                        ChatHelper.getInstance().leaveChatRoom(chatRoomInfo.data.id);
                        finish();
                    }
                }

                @Override
                public void onJoinFailed(int code, String desc) {
                    LogUtils2.e(TAG, "join room failure : " + desc);
                }
            });
        }
    }

    private class NewRoomMessageBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Consumes the ordered broadcast before any checks, so it is aborted even for messages
            // of other rooms.
            abortBroadcast();
            String from = intent.getStringExtra("from");
            String msgId = intent.getStringExtra("msgid");
            IMMsg message = ChatHelper.getInstance().getMessage(msgId);
            // The sender is the default target. For chat-room messages the room id from getTo is
            // used instead, so only messages for this room refresh the list.
            String to = from;
            if (message != null) {
                if (message.getChatType() == IMMsg.ChatType.ChatRoom) {
                    to = message.getTo();
                }
                if (to.equals(chatRoomInfo.data.id)) {
                    if (conversation != null) {//标记为已读
                        conversation.getSession().markAllMessagesAsRead();
                    }
                    chatAdapter.refresh();
                    chatListView.setSelection(chatAdapter.getCount() - 1);
                }
            }
        }
    }

    @Override
    public void onSend(String sendText) {
        if (NetworkUtils.isConnected(activityContext)) {
            sendChatText(sendText);
        } else {
            Toast.makeText(activityContext, "网络断开连接,请重试", Toast.LENGTH_SHORT).show();
        }
    }

    // 发送消息
    private void sendChatText(final String text) {
        if (UserSessionManager.getInstance().isLoggedIn(LivePlayerAct.this) && conversation != null) {
            // Empty text is not sent. Nothing is sent without a conversation or when the
            // user-state check fails.
            if (text.length() > 0) {
                //text.length() > 0 才发送
                IMMsg message = ChatMessageBuilder.getInstance().createTextMessage(text, App.getUserInfo(), chatRoomInfo.data.id);
                conversation.getSession().addMessage(message);
                chatAdapter.refresh();
                chatListView.setSelection(chatAdapter.getCount() - 1);
            }
        }
    }

    @Override
    public void onProductClick(ProductListResult.ProdutPriceInfo data) {
        WebViewDetailAct.start(activityContext, data.payUrl, "");
    }

    /**
     * 定时刷新直播信息
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                refreshLiveInfo();
            }
        }
    };
    /**
     * Uses a daemon timer thread, so it does not keep the process alive.
     */
    private Timer refreshTimer = new Timer(true);
    private TimerTask refreshTimerTask = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            refreshHandler.sendMessage(message);
        }
    };

    /**
     * 退出直播间 上传直播人数减1
     */
    public void reduceJoinNumber() {
        ReduceJoinNumRequest request = new ReduceJoinNumRequest();
        request.userId = App.getUserInfo().user_id;
        request.id = streamInfo.id;
        NetClient.getInstance().request(activityContext, ApiUrls.REDUCE_JOIN_NUM, request, ReduceJoinNumResult.class,
                new HttpCallback<ReduceJoinNumResult>() {

                    @Override
                    public void onSuccess(ReduceJoinNumResult result) throws Exception {
                        // The result value is read but not acted on; failures are ignored too.
                        if (result.data.result == 0) {
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Object object) {
                    }
                });
    }

    /**
     * 查询直播流状态：连接中则重新播放，已结束或主播离开则提示并退出
     */
    public boolean checkStreamStatus() {
        StreamStatusRequest request = new StreamStatusRequest();
        request.userId = App.getUserInfo().user_id;
        request.id = streamInfo.id;
        NetClient.getInstance().request(activityContext, ApiUrls.STREAM_STATUS, request, StreamStatusResult.class,
                new HttpCallback<StreamStatusResult>() {
                    @Override
                    public void onSuccess(StreamStatusResult result) throws Exception {
                        // Any result other than 0, or an unlisted status, does nothing.
                        // "connected" sets the path again and restarts playback. "end" and
                        // "disconnected" show a dialog whose OK closes the screen.
                        if (result.data.result == 0) {
                            if (TextUtils.equals(result.data.streamStatus, "connected")) {
                                LogUtils2.e(TAG, "ERROR+++++++++++状态：连接中正在重试");
                                videoView.setVideoPath(liveUrl);
                                videoView.a();
                            } else if (TextUtils.equals(result.data.streamStatus, "end")) {
                                showErrorDialog("", "该直播已经结束，如果您有需要，可以查看对应的录播视频", true);
                            } else if (TextUtils.equals(result.data.streamStatus, "disconnected")) {
                                showErrorDialog("", "主播稍微离开一会儿，请稍后进入直播间", true);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Object object) {
                    }
                });
        return streamConnected;
    }

    /**
     * 显示错误提示框
     *
     * @param title
     * @param content
     * @param isFinish
     */
    public void showErrorDialog(String title, String content, final boolean isFinish) {
        // A null title becomes an empty string before it is passed to the dialog.
        if (TextUtils.isEmpty(title)) title = "";
        OkCancelDialog dialogFrg = OkCancelDialog.newInstance(title, content, new OkCancelListener() {
            @Override
            public void ok() {
                if (isFinish) {
                    if (chatRoomInfo != null) {
                        ChatHelper.getInstance().leaveChatRoom(chatRoomInfo.data.id); // 退出聊天室
                    }
                    finish();
                }
            }

            @Override
            public void cancel() {
            }
        });
        dialogFrg.show(getSupportFragmentManager(), "error hint dialog");
    }
}
